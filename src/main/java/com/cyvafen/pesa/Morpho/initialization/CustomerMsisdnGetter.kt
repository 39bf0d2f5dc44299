/*
 * Function object returning the scanned SIM barcode held by Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CustomerMsisdnGetter : (Services) -> String {

    override fun invoke(p1: Services) = p1.getScannedSIMBardcode

}
