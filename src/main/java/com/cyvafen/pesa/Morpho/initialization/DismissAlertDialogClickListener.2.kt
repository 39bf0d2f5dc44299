package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

import kotlin.jvm.internal.Ref

/**
 * The ref is read on each click, so the dialog can be assigned after this listener exists.
 */
class DismissAlertDialogClickListener(private val alertDialog: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        (alertDialog.element as AlertDialog).dismiss()
    }
}
