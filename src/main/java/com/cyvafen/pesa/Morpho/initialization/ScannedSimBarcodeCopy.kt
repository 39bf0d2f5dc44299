/*
 * Callable returning the scanned SIM barcode string held by the services object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal class ScannedSimBarcodeCopy : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }
}
