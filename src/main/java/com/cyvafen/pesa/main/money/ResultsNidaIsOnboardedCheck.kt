/*
 * Reads the onboarded flag from preferences on every call and returns it.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ResultsNidaIsOnboardedCheck :(Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveIsonBoarded()
    }

}
