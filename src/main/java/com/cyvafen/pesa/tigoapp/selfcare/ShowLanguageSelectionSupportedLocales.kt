/*
 * Returns the supportedLocales list from the Services cached parameters, read through
 * getCachedParameters on each call.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import java.util.Locale

typealias ShowLanguageScreenSupportedLocales = (Services) -> List<Locale>

object ShowLanguageSelectionSupportedLocales
    : ShowLanguageScreenSupportedLocales {
    override fun invoke(p1: Services) = p1.getCachedParameters.supportedLocales
}
