/*
 * Function object that returns the language stored in the Services' preferences, or null when none
 * is returned.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import java.util.Locale

internal object ReRegLocaleSelector : (Services) -> Locale? {
    override fun invoke(services: Services): Locale? = services.preferences.retrieveLanguage()
}
