/*
 * Reports true whenever the parameters refresh date read from preferences is not null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object HasRefreshDate : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveParametersRefreshDate() != null
    }

}
