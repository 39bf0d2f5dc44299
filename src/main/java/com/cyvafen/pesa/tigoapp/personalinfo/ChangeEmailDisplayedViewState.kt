/*
 * Dialog state for the CHANGE_EMAIL dialog, carrying that dialog's current form content.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

data class ChangeEmailDisplayedViewState(val content: ChangeEmailFormContent)
    : DialogDisplayedViewState(DisplayedDialog.CHANGE_EMAIL)
