/*
 * Saves English with region TZ, Locale("en", "TZ"), as the language in Services preferences,
 * building a new Locale on each call.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import java.util.Locale

typealias ShowLanguageSelectionSetEnglishOption = (Services) -> Unit

object ShowLanguageSelectionSetEnglish
    : ShowLanguageSelectionSetEnglishOption {
    override fun invoke(p1: Services) {
        p1.preferences.saveLanguage(Locale("en", "TZ"))
    }
}
