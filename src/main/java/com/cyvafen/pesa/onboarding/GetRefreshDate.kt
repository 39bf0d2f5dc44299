/*
 * Returns the parameters refresh date string as read from the Services preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object GetRefreshDate : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveParametersRefreshDate()
    }

}
