/*
 * Overwrites the saved parameters preference with an empty string when invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ClearSavedParameters : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveParameters("")
    }

}
