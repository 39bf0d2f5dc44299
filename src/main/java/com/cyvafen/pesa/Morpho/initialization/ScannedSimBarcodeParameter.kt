/*
 * Returns the nullable scanned SIM barcode field from Services, so callers must handle null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ScannedSimBarcodeParameter : (Services) -> String? {
    override fun invoke(services: Services) = services.scannedSIMBardcode

}
