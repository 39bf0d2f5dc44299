package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns the scanned SIM barcode unchanged; same value as ScannedSimBarcodeText returns.
 */
object ScannedSimBarcode : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }
}
