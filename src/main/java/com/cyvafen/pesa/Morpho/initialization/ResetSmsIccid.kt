package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Writes "-", not null or an empty string, as the ICCID.
 */
object ResetSmsIccid: (Services) -> Unit {
    override fun invoke(services: Services) {
        // Reset SMS ICCID to its placeholder value
        services.setSMSICCID("-")
    }
}
