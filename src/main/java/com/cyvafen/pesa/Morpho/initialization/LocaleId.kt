/*
 * Returns the Locale read from preferences; the result type is nullable, so callers must handle
 * null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import java.util.Locale

internal object LocaleId : ( Services) -> Locale? {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage()

}
