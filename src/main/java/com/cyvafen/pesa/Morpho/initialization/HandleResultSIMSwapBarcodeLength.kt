/*
 * Function object that returns the character length of the scanned SIM barcode held by Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultSIMSwapBarcodeLength : (Services) -> Int {
    override fun invoke(p1: Services) = p1.getScannedSIMBardcode.length
}
