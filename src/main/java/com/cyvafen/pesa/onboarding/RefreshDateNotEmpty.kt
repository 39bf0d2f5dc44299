/*
 * True only when the parameters refresh date read from preferences has at least one character.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object RefreshDateNotEmpty : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveParametersRefreshDate().isNotEmpty()
    }

}
