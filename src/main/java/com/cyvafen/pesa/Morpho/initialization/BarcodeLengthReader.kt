/*
 * Same computation as BarcodeLengthChecker: the length of the scanned SIM barcode string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object BarcodeLengthReader : (Services) -> Int {
    override fun invoke(services: Services): Int {
        return services.getScannedSIMBardcode.length
    }
}
