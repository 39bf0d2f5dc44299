package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Same lookup as ScannedSimNumberBarcode: the services' scanned SIM number barcode string.
 */
internal object ScannedSimNumberBarcodeIccId: (Services) -> String {

    override fun invoke(services: Services) =
        services.getScannedSIMNumberBardcode
}
