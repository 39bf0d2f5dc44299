/*
 * Stores false through saveIsonBoarded, the same single write that ResetOnboarded makes.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ResetOldOnboarded : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveIsonBoarded(false)
    }

}
