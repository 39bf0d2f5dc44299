/*
 * Picks a localized name from a map keyed by language: first a key matching the locale string
 * ignoring case, then the first entry, then the fallback.
 */
@file:JvmName("SelectableCategoryKt")

package com.cyvafen.pesa.domain.billpay

import java.util.Locale

fun Map<String, String>?.getDisplayName(currentLanguage: Locale, fallbackName: String): String {
    // Locale("en","US") gives "en_US", so the key "EN_us" matches but "en" does not.
    return this?.keys?.firstOrNull { key ->
        key.equals(currentLanguage.toString(), ignoreCase = true)
    }?.let { key ->
        this.get(key)
    } ?: this?.entries?.firstOrNull()?.value ?: fallbackName
}
