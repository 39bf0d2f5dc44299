/*
 * Returns getScannedSIMBardcode from the supplied Services unchanged, as a reusable function
 * object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object BarcodeUpToNCharacters : (Services) -> String {

    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { getScannedSIMBardcode
        }
}
