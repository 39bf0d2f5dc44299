/*
 * Function object that returns the scanned SIM barcode string stored on Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ShowErrorDialogScannedBarcode : (Services) -> String {
    override fun invoke(p1: Services) = p1.getScannedSIMBardcode
}
