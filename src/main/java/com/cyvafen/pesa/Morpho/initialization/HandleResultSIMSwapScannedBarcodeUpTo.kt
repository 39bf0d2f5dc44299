/*
 * Returns the whole scanned SIM barcode from Services, with no truncation applied here.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultSIMSwapScannedBarcodeUpTo : (Services) -> String {
    override fun invoke(p1: Services) = p1.getScannedSIMBardcode
}
