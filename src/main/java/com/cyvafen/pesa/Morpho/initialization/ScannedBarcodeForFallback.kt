/*
 * Function object that hands back the scanned SIM barcode string from services as is.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ScannedBarcodeForFallback : (Services) -> String {
    override fun invoke(services: Services): String = services.getScannedSIMBardcode
}
