/*
 * Supplies null as the fallback Locale, so callers must handle a missing language.
 */
package com.cyvafen.pesa.preferences

import java.util.Locale

internal val retrieveLanguageDefault: () -> Locale? = { null }
