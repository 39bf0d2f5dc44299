/*
 * Sets the coming-from-registration preference to false through the Services preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ClearComingFromRegistration : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsComingFromRegisteration(false)
    }

}
