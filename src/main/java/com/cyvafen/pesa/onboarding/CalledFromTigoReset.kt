/*
 * Resets the CalledFromTigo state on Services by passing false.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object CalledFromTigoReset : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.CalledFromTigo(false)
    }
}
