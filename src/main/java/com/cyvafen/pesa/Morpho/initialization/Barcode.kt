/*
 * Returns the scanned SIM barcode string from Services, reading it again on every call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object Barcode : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }

}
