/*
 * Reads the same coming-from-registration preference as IsComingFromRegistration and returns it
 * unchanged.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object IsComingFromRegistrationCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveIsComingFromRegisteration()
    }

}
