/*
 * Writes false to the logged-out preference held by the Services preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ClearLoggedOut : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveisUserLoggedOut(false)
    }

}
