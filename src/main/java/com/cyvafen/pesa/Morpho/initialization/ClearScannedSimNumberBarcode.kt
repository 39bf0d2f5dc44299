/*
 * Resets the services' scannedSIMNumberBardcode field to an empty string when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearScannedSimNumberBarcode : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.scannedSIMNumberBardcode = ""
    }
}
