/*
 * Function object that reads the scanned SIM number barcode value from Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object IccIdLookup : (Services) -> String {
    override fun invoke(services: Services): String = services.getScannedSIMNumberBardcode
}
