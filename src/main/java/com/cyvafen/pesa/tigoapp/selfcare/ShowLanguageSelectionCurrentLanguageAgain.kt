/*
 * Reads the saved Locale from Services preferences exactly as ShowLanguageSelectionCurrentLanguage
 * does, with a nullable declared result type.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import java.util.Locale

typealias ShowLanguageScreenCurrentLanguageAgain = (Services) -> Locale?

object ShowLanguageSelectionCurrentLanguageAgain
    : ShowLanguageScreenCurrentLanguageAgain {
    override fun invoke(p1: Services) = p1.preferences.retrieveLanguage()
}
