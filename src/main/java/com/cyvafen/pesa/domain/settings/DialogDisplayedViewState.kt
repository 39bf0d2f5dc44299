/*
 * Partial settings state naming the dialog on display, where a null dialog means none and equality
 * depends on the dialog alone.
 */
package com.cyvafen.pesa.domain.settings

open class DialogDisplayedViewState(val dialog: DisplayedDialog?) : PartialSettingsViewState() {
    companion object {
        /**
         * Shared instance whose dialog is null.
         */
        val HIDE = DialogDisplayedViewState(null)
    }

    override fun toString(): String {
        return "DialogDisplayedViewState(dialog=$dialog)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogDisplayedViewState) return false

        if (dialog != other.dialog) return false

        return true
    }
}
