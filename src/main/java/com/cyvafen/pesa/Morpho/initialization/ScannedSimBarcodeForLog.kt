/*
 * Returns the getScannedSIMBardcode string from Services, which the failure log records.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ScannedSimBarcodeForLog : (Services) -> String {
    override fun invoke(services: Services) = services.getScannedSIMBardcode
}
