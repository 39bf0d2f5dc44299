/*
 * Returns the scanned SIM barcode string from Services unchanged, matching the result of
 * BarcodeText.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object BarcodeTextAlt : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }

}
