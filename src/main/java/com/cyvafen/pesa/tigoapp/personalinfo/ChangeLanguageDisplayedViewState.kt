/*
 * Dialog state for CHANGE_LANGUAGE with the supported locales; currentLanguage defaults to null.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import java.util.Locale

data class ChangeLanguageDisplayedViewState(val supportedLocales: List<Locale>, val currentLanguage: Locale? = null)
    : DialogDisplayedViewState(DisplayedDialog.CHANGE_LANGUAGE)
