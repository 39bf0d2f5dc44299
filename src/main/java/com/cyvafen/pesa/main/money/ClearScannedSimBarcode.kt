/*
 * Clears the scanned SIM barcode on services by setting it empty.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ClearScannedSimBarcode : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setScannedSIMBardcode("")
    }
}
