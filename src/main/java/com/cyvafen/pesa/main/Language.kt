/*
 * Returns the Locale stored in the preferences as the language, which may be null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import java.util.Locale

internal object Language : (Services) -> Locale? {
    override fun invoke(services: Services): Locale? = services.preferences.retrieveLanguage()
}
