/*
 * Returns getScannedSIMBardcode from the supplied Services as it is, with no trimming or checks.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ScannedBarcodeTextUpgrade : (Services) -> String {

    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { getScannedSIMBardcode }
}
