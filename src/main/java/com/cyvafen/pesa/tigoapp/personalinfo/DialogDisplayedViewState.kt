/*
 * Partial settings state that names which dialog to show; a null dialog means none is shown.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

open class DialogDisplayedViewState(
    val dialog: DisplayedDialog?,
) : PartialSettingsViewState() {

    override fun toString(): String {
        return "DialogDisplayedViewState(dialog=$dialog)"
    }

    /**
     * Equality checks only the dialog, so a base instance equals a subclass instance that carries
     * the same dialog.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DialogDisplayedViewState) {
            return false
        }
        return dialog == other.dialog
    }

    companion object {
        /**
         * Shared instance with no dialog, equal to any base instance whose dialog is null.
         */
        val HIDE = DialogDisplayedViewState(null)
    }
}
