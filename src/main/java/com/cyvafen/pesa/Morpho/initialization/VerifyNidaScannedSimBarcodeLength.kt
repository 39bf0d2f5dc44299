/*
 * Returns the character count of the scanned SIM barcode, so an empty barcode yields zero.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyNidaScannedSimBarcodeLength : (Services) -> Int {
    override fun invoke(services: Services): Int {
        return services.getScannedSIMBardcode.length
    }
}
