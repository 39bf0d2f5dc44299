/*
 * Writes false through saveOlderIsonBoarded; ResetOlderOnboardedAfterAgent performs the identical
 * write.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ResetOlderOnboarded : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveOlderIsonBoarded(false)
    }
}
