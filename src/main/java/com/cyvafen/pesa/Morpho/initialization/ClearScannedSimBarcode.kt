/*
 * Clears the scanned SIM number barcode in Services by setting it to an empty string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ClearScannedSimBarcode: (Services) -> Unit {
    override fun invoke(service: Services) {
        service.scannedSIMNumberBardcode = ""
    }
}
