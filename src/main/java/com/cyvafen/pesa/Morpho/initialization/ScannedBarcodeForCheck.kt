/*
 * Returns the scanned SIM barcode string from services unchanged, as a function object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ScannedBarcodeForCheck : (Services) -> String {
    override fun invoke(services: Services): String = services.getScannedSIMBardcode
}
