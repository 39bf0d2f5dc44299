/*
 * Reads the onboarded flag from preferences through the same retrieveIsonBoarded call that
 * IsOnBoarded uses.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object IsOnBoardedAlt : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveIsonBoarded()
    }

}
