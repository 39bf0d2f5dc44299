package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Customer number is the scanned SIM barcode held in services.
 */
object CustomerNumberLambda : (Services) -> String {
    override fun invoke(services: Services): String = services.getScannedSIMBardcode
}
