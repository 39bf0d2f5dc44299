/*
 * Returns the length of getScannedSIMBardcode from the given Services; an empty scan yields 0.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ScannedBarcodeLengthUpgradeAlt : (Services) -> Int {

    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { getScannedSIMBardcode.length }
}
