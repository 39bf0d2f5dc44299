/*
 * Reads the saved language from preferences as a Locale; the result may be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import java.util.Locale

object LocaleIdGetter : (Services) -> Locale? {
    override fun invoke(p1: Services): Locale? {
        return p1.preferences.retrieveLanguage()
    }
}
