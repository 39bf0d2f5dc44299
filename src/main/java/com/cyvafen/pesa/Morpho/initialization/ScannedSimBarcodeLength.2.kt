package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Length in characters of the stored barcode; zero when it is empty.
 */
object ScannedSimBarcodeLength : (Services) -> Int {
    override fun invoke(services: Services): Int {
        return services.getScannedSIMBardcode.length
    }
}
