/*
 * Returns the character count of the scanned SIM barcode; for example, a 20-character code gives
 * 20.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object BarcodeLength : (Services) -> Int {

    override fun invoke(services: Services): Int {
        return services.getScannedSIMBardcode.length
    }

}
