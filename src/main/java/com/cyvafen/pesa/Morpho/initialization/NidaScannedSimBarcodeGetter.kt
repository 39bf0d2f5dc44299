/*
 * Returns the scanned SIM barcode string held by the Services instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object NidaScannedSimBarcodeGetter : (Services) -> String {
    override fun invoke(services: Services) = services.getScannedSIMBardcode
}
