/*
 * Builds text naming DisplayedDialog and the view state's dialog value, saying no dialog was
 * shown.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

internal class UnrecognizedDialogMessage(
    private val viewState: DialogDisplayedViewState
) : () -> String {

    override fun invoke(): String =
        "Unrecognized ${DisplayedDialog::class.java.simpleName} value: ${viewState.dialog}. No dialog displayed. Incomplete implementation?"
}
