package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns the stored scanned SIM barcode exactly as services hold it.
 */
object ScannedSimBarcodeGetter : (Services) -> String {

    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { getScannedSIMBardcode }
}
