/*
 * Writes the constructor's customer number into scannedSIMBardcode, the field ClearScannedBarcode
 * empties.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal class CustomerNumberBarcodeSetter(
    private val customerNumber: String
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.scannedSIMBardcode = customerNumber
    }
}
