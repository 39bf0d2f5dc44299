package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Sets SMSICCID to the literal "-", not to an empty string or null.
 */
object ResetSmsIccid : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.SMSICCID = "-"
    }

}
