/*
 * Returns the saved language preference as a nullable Locale, passed through from the preferences
 * unchanged.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import java.util.Locale

object GetLocale : (Services) -> Locale? {
    override fun invoke(services: Services): Locale? {
        return services.preferences.retrieveLanguage()
    }
}
