/*
 * Also returns the saved Locale from Services preferences, matching the other current-language
 * readers in this package, typed as Locale?.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import java.util.Locale

typealias ShowLanguageScreenCurrentLanguageOption = (Services) -> Locale?

object ShowLanguageSelectionCurrentLanguageOption
    : ShowLanguageScreenCurrentLanguageOption {
    override fun invoke(p1: Services) = p1.preferences.retrieveLanguage()
}
