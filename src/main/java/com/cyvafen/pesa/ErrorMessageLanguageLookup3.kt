/*
 * Returns the language Locale stored in preferences, possibly null.
 */
package com.cyvafen.pesa

import java.util.Locale

internal object ErrorMessageLanguageLookup3 : (Services) -> Locale? {
    override fun invoke(services: Services): Locale? = services.preferences.retrieveLanguage()
}
