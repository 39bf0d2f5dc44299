/*
 * Returns the stored preferences language as a nullable Locale, the same value
 * DropDownLocaleGetter reads.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import java.util.Locale

internal object LanguageLocaleGetter : (Services) -> Locale? {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage()
}
