/*
 * Yields the scanned SIM barcode string stored on services when invoked with them.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ScannedBarcodeForSubstring : (Services) -> String {
    override fun invoke(services: Services): String = services.getScannedSIMBardcode
}
