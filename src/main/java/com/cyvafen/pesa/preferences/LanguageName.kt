/*
 * Maps a nullable locale argument to the constructor locale's Locale.toString() text.
 */
package com.cyvafen.pesa.preferences

import java.util.Locale

internal class LanguageName(private val locale: Locale) : (Locale?) -> String {
    override fun invoke(p1: Locale?) = locale.toString()
}
