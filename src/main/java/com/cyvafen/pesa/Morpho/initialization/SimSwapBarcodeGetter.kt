/*
 * Returns getScannedSIMBardcode from the supplied Services unchanged, as a (Services) -> String
 * function object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SimSwapBarcodeGetter : (Services) -> String {

    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { getScannedSIMBardcode
        }
}
