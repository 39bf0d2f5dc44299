package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Uses "-" rather than an empty string to mark the MSISDN as cleared.
 */
internal object ClearSmsMsisdn : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.SMSMSISDN = "-"
    }

}
