/*
 * Returns the length of the scanned SIM barcode from Services, the same result as
 * HandleResultSIMSwapBarcodeLength.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultSIMSwapBarcodeOtherLength : (Services) -> Int {
    override fun invoke(p1: Services) = p1.getScannedSIMBardcode.length
}
