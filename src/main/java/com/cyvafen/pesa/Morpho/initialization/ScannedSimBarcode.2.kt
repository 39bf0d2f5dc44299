package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the barcode on each call, so a later scan is picked up.
 */
internal object ScannedSimBarcode : (Services) -> String {
    override fun invoke(services: Services) = services.getScannedSIMBardcode
}
