/*
 * Shows on the main activity the dialog the fragment gives for this state, or dismisses the
 * current dialog when the state maps to none.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.main.MainActivity

internal class RenderDialogLambda(
    private val state: DialogDisplayedViewState,
    private val fragment: PersonalinformationFragment
) : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        val dialog = fragment.getDialogFor(state)
        if (dialog != null) {
            mainActivity.showDialog(dialog)
        } else {
            mainActivity.dismissDialog()
        }
    }
}
