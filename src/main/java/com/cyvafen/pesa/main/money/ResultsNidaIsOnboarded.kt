/*
 * Returns the onboarded flag read from preferences, with no caching between calls.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ResultsNidaIsOnboarded: (Services) -> Boolean{
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveIsonBoarded()
    }

}
