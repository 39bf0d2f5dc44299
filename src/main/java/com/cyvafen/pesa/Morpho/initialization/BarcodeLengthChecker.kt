/*
 * Returns the character count of the scanned SIM barcode held by services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object BarcodeLengthChecker : (Services) -> Int {
    override fun invoke(services: Services): Int {


        return services.getScannedSIMBardcode.length

    }
}
