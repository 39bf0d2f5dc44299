/*
 * Confirm handler that dismisses the dialog held in the shared ref, then runs
 * GoBackNavigationAction through the fragment's MainActivity to reach the diplomat home screen.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View
import com.cyvafen.pesa.fromMainActivity
import kotlin.jvm.internal.Ref

class GoBackConfirmClickListener(private val fragment: AddDiplomatCustomerDetailsFragment, private val dialogRef: Ref.ObjectRef<AlertDialog>):
    View.OnClickListener {

    override fun onClick(it: View?) {
        dialogRef.element.dismiss()
        fragment.fromMainActivity(GoBackNavigationAction(fragment))
    }
}
