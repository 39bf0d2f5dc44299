/*
 * Reads the saved language from preferences as a Locale, which may be null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import java.util.Locale

object CreaterRetailerDetailsLocale : (Services) -> Locale? {
    override fun invoke(services: Services): Locale? = services.preferences.retrieveLanguage()
}
