/*
 * Callable returning the character length of the services' scanned SIM barcode.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

class ScannedSimBarcodeLength : (Services) -> Int {
    override fun invoke(services: Services): Int {
        return services.getScannedSIMBardcode.length
    }
}
