/*
 * Returns the scanned SIM barcode string from Services as it is stored, with no validation
 * applied.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyNidaScannedSimBarcode : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }
}
