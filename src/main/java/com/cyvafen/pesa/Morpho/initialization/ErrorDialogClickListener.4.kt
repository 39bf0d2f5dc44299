package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices

internal class ErrorDialogClickListener (
        val fragment: NIDACheckVerifyDetailsFragment,
        private val alertDialog: AlertDialog
): View.OnClickListener {

    override fun onClick(view: View?) {
        alertDialog.dismiss()
        // When invalidFinger is 1, the click only dismisses the dialog: nothing is logged, deleted
        // or navigated.
        if(fragment.invalidFinger != 1){
            val retailerMsisdn = fragment.fromServices(RetailerMsisdnProvider)
            // Drops the first three characters. A 12-character value keeps its last 9. Fewer than
            // three characters throws.
            val finalMsisdn = retailerMsisdn.substring(3,retailerMsisdn.length)
            fragment.fromServices(ErrorDialogGaLogger(this,finalMsisdn))
            // Runs after the log call is handed to services, before either navigation branch.
            fragment.deleteFP()
            if(fragment.success == 1){
                fragment.fromMainActivity(ErrorDialogGoToRootFirst)
            }
            else{
                fragment.fromMainActivity(ErrorDialogGoToRootSecond)
            }
        }
    }
}
