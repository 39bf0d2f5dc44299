/*
 * Returns the scanned SIM barcode string held by the given Services, unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ScannedSimBarcode : (Services) -> String {
    override fun invoke(services: Services) =
        services.getScannedSIMBardcode
}
