/*
 * Partial settings state announcing a newly chosen language as a locale.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import java.util.Locale

data class DisplayNewLanguage(
    val newLanguage: Locale,
) : PartialSettingsViewState()
