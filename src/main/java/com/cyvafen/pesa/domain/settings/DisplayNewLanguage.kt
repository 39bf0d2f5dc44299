/*
 * Partial settings state carrying a locale to display as language.
 */
package com.cyvafen.pesa.domain.settings

import java.util.Locale

data class DisplayNewLanguage(val newLanguage : Locale):PartialSettingsViewState()
