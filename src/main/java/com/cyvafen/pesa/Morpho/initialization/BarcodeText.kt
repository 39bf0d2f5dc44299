/*
 * Returns the scanned SIM barcode string from Services unchanged, the same value Barcode returns.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object BarcodeText : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }

}
