/*
 * Returns the language stored in preferences as a Locale, which may be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import java.util.Locale

internal object DropDownLocaleGetter : (Services) -> Locale? {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage()
}
