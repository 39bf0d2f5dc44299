/*
 * Calls saveOlderIsonBoarded(false), the same single preference write that ResetOlderOnboarded
 * makes.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ResetOlderOnboardedAfterAgent : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveOlderIsonBoarded(false)
    }
}
