/*
 * Returns the language locale kept in preferences, which can be null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import java.util.Locale

internal object LanguageLocaleProvider : (Services) -> Locale? {

    override fun invoke(services: Services) = services.preferences.retrieveLanguage()

}
