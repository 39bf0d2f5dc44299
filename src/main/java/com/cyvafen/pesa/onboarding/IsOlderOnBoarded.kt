/*
 * Reports the older onboarded flag in preferences, the flag that SaveOlderIsOnBoardedFalse writes
 * false to.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object IsOlderOnBoarded : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveOlderIsonBoarded()
    }

}
