/*
 * Returns the scanned SIM barcode string from Services, unchanged, for callers that need its
 * value.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyNidaScannedSimBarcodeValue : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }
}
