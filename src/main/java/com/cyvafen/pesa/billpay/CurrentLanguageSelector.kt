package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import java.util.Locale

/**
 * The result is nullable, so callers must handle a missing language.
 */
private object CurrentLanguageSelector : (Services) -> Locale? {
    override fun invoke(services: Services): Locale? = services.preferences.retrieveLanguage()
}
