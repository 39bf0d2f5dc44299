/*
 * Returns the language stored in preferences; the result is nullable, so callers must handle null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import java.util.Locale

object LocaleIdLookup : (Services) -> Locale? {
    override fun invoke(services: Services): Locale? = services.preferences.retrieveLanguage()
}
