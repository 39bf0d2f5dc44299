/*
 * Language dialog view state listing supported locales; currentLanguage stays null unless the
 * caller passes one.
 */
package com.cyvafen.pesa.domain.settings

import java.util.Locale

data class ChangeLanguageDisplayedViewState(
    val supportedLocales: List<Locale>,
    val currentLanguage: Locale? = null
) : DialogDisplayedViewState(DisplayedDialog.CHANGE_LANGUAGE)
