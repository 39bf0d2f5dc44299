/*
 * Carries the old, new and repeated PIN entered for a change-PIN request.
 */
package com.cyvafen.pesa.domain.settings

data class ChangePinIntention(val oldPin: String, val newPin: String, val repeatedPin: String) : ChangeSettingIntention()
