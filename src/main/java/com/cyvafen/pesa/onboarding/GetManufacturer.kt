/*
 * Returns the manufacturer string kept in preferences, passed straight through from
 * retrieveManufacturer.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object GetManufacturer : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveManufacturer()
    }
}
