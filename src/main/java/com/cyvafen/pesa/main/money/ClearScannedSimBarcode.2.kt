package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ClearScannedSimBarcode: (Services) -> Unit {
    override fun invoke(services: Services) {
        // Clears the barcode by assigning an empty string rather than null.
        services.scannedSIMBardcode = ""
    }
}
