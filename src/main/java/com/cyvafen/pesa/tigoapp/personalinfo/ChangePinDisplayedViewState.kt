/*
 * Dialog state for the CHANGE_PIN dialog, carrying that dialog's current form content.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

data class ChangePinDisplayedViewState(val content: ChangePinFormContent)
    : DialogDisplayedViewState(DisplayedDialog.CHANGE_PIN)
