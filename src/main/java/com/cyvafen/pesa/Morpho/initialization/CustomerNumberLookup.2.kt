package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Result is nullable, unlike ScannedSimBarcode; callers must handle a null customer number.
 */
object CustomerNumberLookup : (Services) -> String? {
    override fun invoke(services: Services): String? = services.scannedSIMBardcode
}
