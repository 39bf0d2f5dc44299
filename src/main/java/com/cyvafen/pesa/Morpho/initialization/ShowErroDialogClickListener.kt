/*
 * Closes an error dialog, then reacts to the state of an AddEntityDetailsFragment. It reaches
 * Services and MainActivity only through fragment.fromServices and fromMainActivity, passing the
 * lambda objects of this package. The checks are separate ifs, not else branches, so one click can
 * log, navigate and show the finger selection together.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import kotlin.jvm.internal.Ref
import android.os.Build
import com.cyvafen.pesa.getTrimmedMSISDN

class ShowErroDialogClickListener(internal val fragment: AddEntityDetailsFragment, private val mAlertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        // The dialog is dismissed first, before any of the checks below run.
        mAlertDialog.dismiss()
        val success = fragment.success
        val scanInitiated = fragment.scanInitiated

        if (fragment.success == 1) {
             // retailer msisdn without its three-digit prefix
             val finalmsisdn = fragment.fromServices(RetailerMsisdnLambda).let {
                   val number = it
                   val len = number.length
                   // Throws if the stored number has fewer than three characters; a 12-character
                   // value yields its last 9.
                   number.substring(3, len)
               }
               // ErroDialogLogEventLambda takes the customer number wrapped in an ObjectRef and
               // reads it through element.
               val customerNumber = Ref.ObjectRef<String>()
               customerNumber.element = (fragment.fromServices(CustomerNumberLambda))
               // Logging runs before navigation, while the fragment context it reads is still in
               // use.
               fragment.fromServices(ErroDialogLogEventLambda(this, finalmsisdn, customerNumber))
               fragment.fromMainActivity(ErroDialogGoToRootLambda)

        }
        if (fragment.success == 10) {
            fragment.getContext()
        }
        // Runs independently of the success checks above, so it can follow a root navigation in
        // the same click.
        if (fragment.isDefectFP()==true) {
            fragment.ShowFingerSelection()
        }
        // Can trigger a second goToRoot on the same tab if success was also 1.
        if (fragment.scanInitiated == 15) {
            fragment.fromMainActivity(ErroDialogGoToRootAltLambda)
        }


    }
    }
