/*
 * Sets the onboarded preference to false through saveIsonBoarded and does nothing else.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ResetOnboarded : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveIsonBoarded(false)
    }
}
