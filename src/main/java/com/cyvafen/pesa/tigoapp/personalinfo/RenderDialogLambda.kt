package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.main.MainActivity

private class RenderDialogLambda(
    private val state: DialogDisplayedViewState,
    private val fragment: PersonalinformationFragment
) : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        // getDialogFor resolves in the fragment's scope. A null result dismisses whatever dialog
        // is showing.
        val dialog = with(fragment) { state.getDialogFor() }
        if (dialog != null) {
            mainActivity.showDialog(dialog)
        } else {
            mainActivity.dismissDialog()
        }
    }
}
