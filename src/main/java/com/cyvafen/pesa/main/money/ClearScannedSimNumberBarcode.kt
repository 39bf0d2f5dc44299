/*
 * Empties the scanned SIM number barcode held on the shared services object.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ClearScannedSimNumberBarcode: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.scannedSIMNumberBardcode = ""
    }
}
