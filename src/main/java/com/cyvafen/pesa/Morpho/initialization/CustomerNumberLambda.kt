package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Lambda object for [ShowErroDialogClickListener]
 */
internal object CustomerNumberLambda : Services.() -> String {
    /**
     * Returns the scanned SIM barcode, which is logged as the customer number.
     */
    override fun invoke(service: Services) =
            service.getScannedSIMBardcode
}
