/*
 * Returns the Locale currently saved in Services preferences through retrieveLanguage; the
 * declared result type allows null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import java.util.Locale

typealias ShowLanguageScreenCurrentLanguage = (Services) -> Locale?

object ShowLanguageSelectionCurrentLanguage
    : ShowLanguageScreenCurrentLanguage {
    override fun invoke(p1: Services) = p1.preferences.retrieveLanguage()
}
