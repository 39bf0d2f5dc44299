package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Same computation as ScannedSimBarcodeLength; a 20-character barcode yields 20.
 */
object ScannedSimBarcodeLengthCheck : (Services) -> Int {
    override fun invoke(services: Services): Int = services.getScannedSIMBardcode.length
}
