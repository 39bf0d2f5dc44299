/*
 * Returns the language Locale kept in preferences, or null when retrieveLanguage gives none back.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import java.util.Locale

object GetLanguage : (Services) -> Locale? {
    override fun invoke(services: Services): Locale? {
        return services.preferences.retrieveLanguage()
    }

}
