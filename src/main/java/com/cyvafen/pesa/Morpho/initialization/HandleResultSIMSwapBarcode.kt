/*
 * Function object that reads the scanned SIM barcode string from a Services instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultSIMSwapBarcode : (Services) -> String {
    override fun invoke(p1: Services) = p1.getScannedSIMBardcode
}
