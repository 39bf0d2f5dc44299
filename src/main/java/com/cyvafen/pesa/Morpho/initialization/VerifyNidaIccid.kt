/*
 * Returns the scanned SIM number barcode string held by Services, unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyNidaIccid : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMNumberBardcode
    }
}
