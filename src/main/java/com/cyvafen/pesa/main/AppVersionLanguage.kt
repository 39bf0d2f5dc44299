/*
 * Returns the language saved in preferences as a Locale, which may be null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import java.util.Locale

object AppVersionLanguage : (Services) -> Locale? {
    override fun invoke(services: Services): Locale? {
        return services.preferences.retrieveLanguage()
    }
}
