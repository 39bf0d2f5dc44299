/*
 * Reports the current onboarded flag kept in preferences, which IsOnBoardedAlt reads through the
 * same call.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object IsOnBoarded : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveIsonBoarded()
    }

}
