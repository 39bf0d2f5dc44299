/*
 * Sets the SMS PIN on Services to a dash instead of clearing it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ResetSmsPin : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.SMSPIN = "-"
    }
}
