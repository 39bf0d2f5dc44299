/*
 * Resets the stored older onboarded flag in preferences to false.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ClearOlderOnboarded : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveOlderIsonBoarded(false)
    }
}
