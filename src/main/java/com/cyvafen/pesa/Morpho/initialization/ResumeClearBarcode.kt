/*
 * Resets the scanned SIM barcode on Services to an empty string when called.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ResumeClearBarcode : (Services) -> (Unit) {
    override fun invoke(services: Services) {
        services.scannedSIMNumberBardcode = ""
    }
}
