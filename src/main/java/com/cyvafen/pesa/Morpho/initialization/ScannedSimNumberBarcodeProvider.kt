/*
 * Supplies the getScannedSIMNumberBardcode value held by Services as a function.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ScannedSimNumberBarcodeProvider : (Services) -> String {
    override fun invoke(services: Services): String =
        services.getScannedSIMNumberBardcode
}
