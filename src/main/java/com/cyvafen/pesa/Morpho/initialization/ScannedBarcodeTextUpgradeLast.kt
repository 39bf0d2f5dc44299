/*
 * Returns the text held in getScannedSIMBardcode of the supplied Services, unaltered and
 * unchecked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ScannedBarcodeTextUpgradeLast : (Services) -> String {

    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { getScannedSIMBardcode }
}
