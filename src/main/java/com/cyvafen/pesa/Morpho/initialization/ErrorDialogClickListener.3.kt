package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices

class ErrorDialogClickListener(
    private val fragment: NIDACheckFragment,
    private val alertDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Dismissed before any branch runs, so the dialog closes even if a later step throws.
        alertDialog.dismiss()
        fragment.apply {
            // These are separate ifs, so more than one branch can run on one click.
            if (success == 1) {
                // Substring below throws if the stored MSISDN is shorter than three characters.
                val retailermsisdn = fragment.fromServices(ErrorDialogRetailerMsisdnLambda)
                // Drop the first three characters of the stored MSISDN
                val retailerMsisdn = retailermsisdn.substring(3, retailermsisdn.length)
                fragment.fromServices(
                    SendGaEventLambda(
                        fragment,
                        retailerMsisdn,
                        fragment.fromServices(CustomerNumberLambda)
                    )
                )
                fragment.fromMainActivity(GoToRootOnErrorLambda)
            }
            if (success == 10) {
                context
            }
            if (isDefectFP()) {
                ShowFingerSelection()
            }
            if (scanInitiated == 15) {
                fragment.fromMainActivity(GoToRootOnScanLambda)
            }
        }
    }
}
