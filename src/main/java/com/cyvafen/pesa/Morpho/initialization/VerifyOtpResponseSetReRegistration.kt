/*
 * Clears the reRegisteration flag on the given Services by setting it to false.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyOtpResponseSetReRegistration : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.reRegisteration = false
    }
}
