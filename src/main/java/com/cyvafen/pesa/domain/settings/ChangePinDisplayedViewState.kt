/*
 * Dialog view state that fixes the displayed dialog to CHANGE_PIN and carries its form content.
 */
package com.cyvafen.pesa.domain.settings

data class ChangePinDisplayedViewState(
    val content: ChangePinFormContent
) : DialogDisplayedViewState(DisplayedDialog.CHANGE_PIN)
