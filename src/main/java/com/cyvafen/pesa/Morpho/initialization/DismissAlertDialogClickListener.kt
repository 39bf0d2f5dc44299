/*
 * Click handler that dismisses whichever dialog the shared ref holds at click time, so the ref
 * must be filled before any click.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View
import kotlin.jvm.internal.Ref

class DismissAlertDialogClickListener(private val dialogRef: Ref.ObjectRef<AlertDialog>) : View.OnClickListener {
    override fun onClick(it: View?) {
        dialogRef.element.dismiss()
    }
}
