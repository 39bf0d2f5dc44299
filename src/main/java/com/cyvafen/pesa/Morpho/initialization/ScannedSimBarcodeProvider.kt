/*
 * Returns the scanned SIM barcode string exposed by the given Services, as a function object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ScannedSimBarcodeProvider : (Services) -> String {
    override fun invoke(services: Services): String =
        services.getScannedSIMBardcode
}
