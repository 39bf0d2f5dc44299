/*
 * Returns the length of the scanned SIM barcode, just as ScannedSimBarcodeLength does.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

class ScannedSimBarcodeLengthCheck : (Services) -> Int {
    override fun invoke(services: Services): Int {
        return services.getScannedSIMBardcode.length
    }
}
