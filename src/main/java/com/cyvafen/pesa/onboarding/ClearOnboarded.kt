/*
 * Resets the stored onboarded flag in preferences to false.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ClearOnboarded : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsonBoarded(false)
    }
}
