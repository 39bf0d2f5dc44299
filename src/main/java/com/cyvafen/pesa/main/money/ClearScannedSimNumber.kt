/*
 * Overwrites the scanned SIM barcode field on services with an empty string.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ClearScannedSimNumber: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.scannedSIMNumberBardcode = ""
    }
}
