/*
 * Function object returning the character length of the scanned SIM barcode held by services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object BarcodeLengthForPrefixCheck : (Services) -> Int {
    override fun invoke(services: Services): Int = services.getScannedSIMBardcode.length
}
