package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearScannedNidaBarcode : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Empties the stored NIDA barcode so that an earlier scan is not reused.
        services.scannedNIDABardcode = ""
    }
}
