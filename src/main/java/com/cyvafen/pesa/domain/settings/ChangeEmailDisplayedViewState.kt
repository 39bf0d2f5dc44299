/*
 * Dialog view state that fixes the displayed dialog to CHANGE_EMAIL and carries its form content.
 */
package com.cyvafen.pesa.domain.settings

data class ChangeEmailDisplayedViewState(
    val content: ChangeEmailFormContent
) : DialogDisplayedViewState(DisplayedDialog.CHANGE_EMAIL)
