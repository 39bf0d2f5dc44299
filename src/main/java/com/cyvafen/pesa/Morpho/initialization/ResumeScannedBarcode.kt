/*
 * Returns the scanned SIM barcode string currently held by the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ResumeScannedBarcode : (Services) -> (String) {
    override fun invoke(services: Services): String {
        return services.getScannedSIMNumberBardcode
    }
}
