/*
 * Exposes, as a function of Services, the language kept in its preferences as a Locale that may be
 * null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import java.util.Locale

internal object LocaleIdResolver : (Services) -> Locale? {
    override fun invoke(service: Services): Locale? {
        return service.preferences.retrieveLanguage()
    }
}
