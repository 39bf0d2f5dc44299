/*
 * Computes the same scanned SIM barcode length as BarcodeLength, reading the barcode again on
 * every call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object BarcodeLengthAlt : (Services) -> Int {

    override fun invoke(services: Services): Int {
        return services.getScannedSIMBardcode.length
    }

}
