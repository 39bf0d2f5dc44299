package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Uses "-" rather than an empty string to mark the PIN as cleared.
 */
internal object ClearSmsPin : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.SMSPIN = "-"
    }

}
