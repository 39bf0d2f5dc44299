/*
 * Function object that returns the scanned SIM barcode held by the services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreatedScannedSimBarcode : (Services) -> String {
    override fun invoke(services: Services) = services.getScannedSIMBardcode
}
