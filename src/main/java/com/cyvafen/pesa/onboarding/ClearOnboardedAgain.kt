/*
 * Resets the stored onboarded flag to false, exactly as ClearOnboarded does.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ClearOnboardedAgain : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsonBoarded(false)
    }
}
