/*
 * Saves Swahili as the language in Services preferences, using Locale("sw") with no region, unlike
 * the English setter's en-TZ.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import java.util.Locale

typealias ShowLanguageSelectionSetSwahiliOption = (Services) -> Unit

object ShowLanguageSelectionSetSwahili
    : ShowLanguageSelectionSetSwahiliOption {
    override fun invoke(p1: Services) {
        p1.preferences.saveLanguage(Locale("sw"))
    }
}
