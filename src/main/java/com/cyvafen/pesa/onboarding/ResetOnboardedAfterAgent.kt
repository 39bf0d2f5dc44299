/*
 * Calls saveIsonBoarded(false), exactly as ResetOnboarded, ResetOldOnboarded and
 * ResetOnboardedFinal do.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ResetOnboardedAfterAgent : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveIsonBoarded(false)
    }
}
