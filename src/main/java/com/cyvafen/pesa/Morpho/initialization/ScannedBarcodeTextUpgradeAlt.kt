/*
 * Gives back the getScannedSIMBardcode string of the supplied Services without changing it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ScannedBarcodeTextUpgradeAlt : (Services) -> String {

    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { getScannedSIMBardcode }
}
