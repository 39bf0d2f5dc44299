/*
 * Keeps at most one dialog open: showing another dismisses the current one first.
 */
package com.cyvafen.pesa

class DismissableDialog<T : Dialog> {
    var currentDialog: T? = null
        private set

    fun showDialog(dialog: T?) {
        currentDialog?.dismiss()
        currentDialog = dialog
        currentDialog?.show()
    }

    /**
     * Returns null when no dialog is held.
     */
    fun dismiss(): Unit? = currentDialog?.dismiss()
}
