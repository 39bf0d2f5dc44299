/*
 * Returns the Locale stored in preferences by retrieveLanguage, which may be null when none is
 * available.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import java.util.Locale

object LocaleIdLookup : (Services) -> Locale? {
   override fun invoke(services: Services): Locale? {
        return services.preferences.retrieveLanguage();
    }
}
