/*
 * Returns the language Locale saved in preferences, handing back null unchanged when
 * retrieveLanguage gives null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import java.util.Locale

object LanguageLookup: (Services) -> Locale?{
    override fun invoke(services: Services): Locale? {
        return services.preferences.retrieveLanguage();
    }
}
