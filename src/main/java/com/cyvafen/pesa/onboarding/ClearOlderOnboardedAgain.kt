/*
 * Resets the stored older onboarded flag to false, exactly as ClearOlderOnboarded does.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ClearOlderOnboardedAgain : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveOlderIsonBoarded(false)
    }
}
