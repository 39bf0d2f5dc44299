package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the scanned SIM barcode at call time, so later scans are seen.
 */
object ScannedSimBarcodeProvider : (Services) -> String {
    override fun invoke(services: Services) = services.getScannedSIMBardcode
}
