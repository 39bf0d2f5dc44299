/*
 * Returns the same scanned SIM barcode string as ScannedBarcodeProvider, unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ScannedBarcodeSource :
    (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode

    }
}
