/*
 * Clears the onboarded preference by passing false to saveIsonBoarded when invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ResetOnboardedFinal : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveIsonBoarded(false)
    }
}
