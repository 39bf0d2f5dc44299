package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads getScannedSIMBardcode from Services on every call, so the value is never cached here.
 */
internal object ScannedSimBarcode : (Services) -> String {

    override fun invoke(services: Services) =
        services.getScannedSIMBardcode
}
