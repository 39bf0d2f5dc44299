/*
 * Supplies the customer number by returning the scanned SIM barcode value read from Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaCustomerNumberProvider: ((Services) -> String) {
    override fun invoke(it: Services): String {
        return it.getScannedSIMBardcode

    }
}
