/*
 * Dismisses the error dialog, then runs independent checks on the fragment's state, so more than
 * one branch can fire on one click. A success of 1 logs an analytics event with the retailer and
 * customer numbers before returning to the root. A scanInitiated of 10 or 15 also returns there,
 * and isDefectFP reopens finger selection.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import kotlin.jvm.internal.Ref

class ShowErrorDialogClickListener(val fragment: RegNIDAVerificationFragment,val mAlertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {

        mAlertDialog.dismiss()
        if (fragment.scanInitiated == 10) {
            fragment.fromMainActivity(ShowErrorDialogNavigateToRoot)
        }

        if (fragment.success == 1) {
            val retailerMsisdn = fragment.fromServices(ShowErrorDialogRetailerMsisdn)

            // Keeps everything after index 3; an msisdn shorter than three characters makes
            // substring throw.
            val finalMsisdn = retailerMsisdn.substring(3, retailerMsisdn.length)

            val customerNumber = Ref.ObjectRef<String>()
            customerNumber.element = fragment.fromServices(ShowErrorDialogCustomerNumber)


            fragment.fromServices(ShowErrorDialogGaLog(this, finalMsisdn, customerNumber))


            fragment.fromMainActivity(ShowErrorDialogNavigateToRoot)
        }
        if (fragment.success == 10) {
            fragment.context
        }
        if (fragment.isDefectFP) {
            fragment.ShowFingerSelection()
        }
        if (fragment.scanInitiated == 15) {
            fragment.fromMainActivity(ShowErrorDialogNavigateToRoot)
        }

    }
}
