/*
 * Resets the services' scannedSIMBardcode field to an empty string when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearScannedBarcode : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.scannedSIMBardcode = ""
    }
}
