package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ScannedSimBarcodeProvider : (Services) -> String {
    /**
     * Read fresh on every call; distinct from the SIM number barcode.
     */
    override fun invoke(services: Services): String =
        services.getScannedSIMBardcode
}
