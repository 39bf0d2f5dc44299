/*
 * Returns the character count of getScannedSIMBardcode from the supplied Services, such as 20 for
 * a 20-character scan.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ScannedBarcodeLengthUpgrade : (Services) -> Int {

    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { getScannedSIMBardcode.length }
}
