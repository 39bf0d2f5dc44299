/*
 * Clears the scanned SIM barcode on Services by setting it to an empty string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ActivityResultClearBarcode: (Services) -> (Unit) {
    override fun invoke(services: Services) {
        services.scannedSIMNumberBardcode = ""
    }
}
