package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices

class ErrorDialogClickListener(val fragment: VerifyUserDetailsFragment, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()

        // When invalidFinger is 1, the click only closes the dialog; nothing is logged, deleted or
        // navigated.
        if (fragment.invalidFinger != 1) {

            val tgMsisdn =
                fragment.fromServices(RetailerMsisdnGetter)
            // Drops the first three characters: "123456789" becomes "456789". Strings shorter than
            // three characters throw.
            val finalMsisdn =
                tgMsisdn.substring(3, tgMsisdn.length)

            fragment.fromServices(
                ErrorDialogGaLogger(
                    this,
                    finalMsisdn
                )
            )
            fragment.deleteFP()

            if (fragment.success == 1)
                fragment.fromMainActivity(GoToRootOnSuccess)
            else
                fragment.fromMainActivity(GoToRootOnFailure)
        }
    }
}
