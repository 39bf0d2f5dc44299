/*
 * Returns the scanned SIM barcode length in characters, for example 20 for a twenty-character
 * value.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyNidaScannedSimBarcodeLengthCheck : (Services) -> Int {
    override fun invoke(services: Services): Int {
        return services.getScannedSIMBardcode.length
    }
}
