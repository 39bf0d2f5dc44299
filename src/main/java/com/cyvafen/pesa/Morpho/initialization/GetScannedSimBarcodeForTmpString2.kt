/*
 * Returns the same getScannedSIMNumberBardcode value as GetScannedSimBarcodeForTmpString1, so both
 * give equal results for the same Services state.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object GetScannedSimBarcodeForTmpString2: (Services) -> String {
    override fun invoke(service: Services): String {
        return service.getScannedSIMNumberBardcode
    }
}
