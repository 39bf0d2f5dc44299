/*
 * Supplies the scanned SIM barcode value held on Services as a String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CustomerNumberProvider : (Services) -> String {
    override fun invoke(services: Services) = services.getScannedSIMBardcode

}
