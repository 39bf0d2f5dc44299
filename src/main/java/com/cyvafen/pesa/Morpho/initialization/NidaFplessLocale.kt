/*
 * Reads the saved language from preferences as a Locale, which may be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import java.util.Locale

object NidaFplessLocale : (Services) -> Locale? {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage()
}
