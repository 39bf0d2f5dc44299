package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object GetScannedSimBarcode : (Services) -> String {
    override operator fun invoke(service: Services): String {
        // Passes service.getScannedSIMBardcode through as a non-null String.
        return service.getScannedSIMBardcode
    }
}
