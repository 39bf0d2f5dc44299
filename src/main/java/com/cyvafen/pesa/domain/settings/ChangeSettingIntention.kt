/*
 * Sealed root of the settings intentions, so a when over them can be exhaustive.
 */
package com.cyvafen.pesa.domain.settings

sealed class ChangeSettingIntention
