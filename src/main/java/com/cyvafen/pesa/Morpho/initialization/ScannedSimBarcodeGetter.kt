package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ScannedSimBarcodeGetter : (Services) -> String {
    /**
     * Reads the same property as NidaScannedSimBarcodeGetter, so both always agree.
     */
    override fun invoke(services: Services) = services.getScannedSIMBardcode
}
