/*
 * Returns the language saved in preferences as a Locale, or null when preferences hold none.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

import java.util.Locale

internal object ReadLanguage: (Services) -> Locale? {
    override fun invoke(services: Services): Locale? {
        return services.preferences.retrieveLanguage()
    }

}
