/*
 * Returns the language stored in the preferences of the given Services as a Locale, which may be
 * null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import java.util.Locale

internal object LocaleIdRetriever:(Services) -> Locale? by( {it.preferences.retrieveLanguage()})
