package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Yields the scanned SIM barcode unchanged, read from services on each call.
 */
internal class ScannedSimBarcode : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }
}
