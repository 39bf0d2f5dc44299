package com.cyvafen.pesa.settings

import com.cyvafen.pesa.R
import com.cyvafen.pesa.onboarding.SelectableLanguage
import unnamed.parseLocale
import java.util.Locale

class SupportedLanguages{

    companion object {

        /**
         * Each entry nests as ((code, name), flag). A code that parseLocale cannot read throws
         * when this object is first used.
         */
        val SUPPORTED_LANGUAGES = setOf(
                "en" to R.string.english             to R.drawable.usa_flag,
                "es_SV" to R.string.spanish          to R.drawable.elsalvador_flag,
                "es_HN" to R.string.spanish          to R.drawable.honduras_flag,
                "es_BO" to R.string.spanish          to R.drawable.bolivia_flag,
                "ay" to R.string.aymara              to R.drawable.bolivia_flag,
                "qu" to R.string.quechua             to R.drawable.bolivia_flag,
                "sw" to R.string.swahili             to R.drawable.swahiri_flag,
                "en_TZ" to R.string.english          to R.drawable.uk_flag
        ).map { SelectableLanguage(parseLocale(it.first.first)!!, it.first.second, it.second) }
                .toSet()

        /**
         * Needed for situations where the names of the languages are needed but we need
         * string resources only in the UI layer. So the SettingsPage Interface, for example, only
         * provides the Locales and it's the screen that returns the correct translated string.
         */
        fun getDisplayNameFor(current: Locale): Int =
                SUPPORTED_LANGUAGES.single{ it.locale == current }.name
     }
}
