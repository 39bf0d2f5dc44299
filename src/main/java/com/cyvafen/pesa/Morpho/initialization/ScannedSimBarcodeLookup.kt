/*
 * Returns the scanned SIM barcode string held by Services, unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ScannedSimBarcodeLookup : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode

    }

}
