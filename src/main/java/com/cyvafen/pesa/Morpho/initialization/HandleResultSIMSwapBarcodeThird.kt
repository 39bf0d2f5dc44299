/*
 * Function object that gives back the scanned SIM barcode string stored on Services, unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultSIMSwapBarcodeThird : (Services) -> String {
    override fun invoke(p1: Services) = p1.getScannedSIMBardcode
}
