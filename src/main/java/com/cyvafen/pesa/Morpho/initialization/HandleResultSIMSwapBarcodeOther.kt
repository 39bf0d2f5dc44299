/*
 * Function object that returns the scanned SIM barcode from Services, the same value
 * HandleResultSIMSwapBarcode reads.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultSIMSwapBarcodeOther : (Services) -> String {
    override fun invoke(p1: Services) = p1.getScannedSIMBardcode
}
