/*
 * Returns the scanned SIM number barcode, which is a separate Services property from the plain
 * scanned SIM barcode.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ScannedSimNumber : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getScannedSIMNumberBardcode
    }

}
