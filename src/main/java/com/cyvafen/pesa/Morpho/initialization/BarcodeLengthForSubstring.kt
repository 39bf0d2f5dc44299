/*
 * Returns the character count of the scanned SIM barcode stored on services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object BarcodeLengthForSubstring : (Services) -> Int {
    override fun invoke(services: Services): Int = services.getScannedSIMBardcode.length
}
