/*
 * Returns the Locale from the Services preferences via retrieveLanguage; the result is nullable,
 * so callers must handle null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import java.util.Locale

internal object LanguageProvider : (Services) -> Locale? {
    override fun invoke(services: Services): Locale? {
        return services.preferences.retrieveLanguage()
    }
}
