/*
 * Turns a string into a nullable Locale through a function reference to parseLocale.
 */
package com.cyvafen.pesa.preferences

import java.util.Locale
import unnamed.parseLocale

internal val retrieveLanguageParser: (String) -> Locale? = ::parseLocale
