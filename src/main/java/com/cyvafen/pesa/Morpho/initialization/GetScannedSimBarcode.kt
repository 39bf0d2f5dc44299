/*
 * Returns Services.getScannedSIMBardcode as is; this is a different property from the one the SIM
 * number getters read.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object GetScannedSimBarcode : (Services) -> String {
    override operator fun invoke(service: Services): String {
        return service.getScannedSIMBardcode
    }
}
