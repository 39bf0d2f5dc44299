/*
 * A public counterpart of NidaScannedSimBarcodeGetter that reads the same scanned SIM barcode
 * field, using with.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ScannedSimBarcodeGetter : (Services) -> String {
    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { getScannedSIMBardcode }
}
