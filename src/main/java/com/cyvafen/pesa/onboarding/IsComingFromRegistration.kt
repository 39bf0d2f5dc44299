/*
 * Returns the coming-from-registration preference, which ClearComingFromRegistration sets back to
 * false.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object IsComingFromRegistration : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveIsComingFromRegisteration()
    }
}
