/*
 * Returns the stored language preference as a nullable Locale, the same lookup as
 * CurrentLanguageSelector.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import java.util.Locale

private object ValidationLanguageSelector : (Services) -> Locale? {
    override fun invoke(services: Services): Locale? = services.preferences.retrieveLanguage()
}
