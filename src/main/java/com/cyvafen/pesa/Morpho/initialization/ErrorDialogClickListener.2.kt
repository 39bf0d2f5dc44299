package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.os.Build
import android.view.View
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN

internal class ErrorDialogClickListener(private val fragment: ConnectionFragment, private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        // Dismisses first, then checks each condition with its own if, so several branches can run
        // on one click.
        alertDialog.dismiss()
        if (fragment.success == 2) {
            if (fragment.context != null) {
                fragment.verifyReRegistration(fragment.enteredOTP)
            }
        }

        fragment.scanInitiated

        if (fragment.success == 1) {
            val sourceMSISDN = fragment.fromServices { preferences.retrieveMsisdn() }
            // Drops the first three characters. For example, 12 characters leave 9. Throws if the
            // MSISDN is shorter than 3.
            val parentMSISDN = sourceMSISDN.substring(3, sourceMSISDN.length)
            val childMSISDN = fragment.fromServices { getScannedSIMBardcode }
            (fragment).fromServices {
                gaConfig.logEventTrigger("Home Screen", Build.SERIAL, fragment.context!!, parentMSISDN.getTrimmedMSISDN(), "Tigo Shop", "Re Registration", childMSISDN.getTrimmedMSISDN())

            }
            // Success code 1 logs the re-registration event, then returns to the root screen.
            fragment.fromMainActivity { navigator.goToRoot(0) }
        }

        if (fragment.success == 10) {
            if (fragment.context != null) {
                fragment.ShowDialog()
            }
        }
        if (fragment.isDefectFP) {
            fragment.ShowFingerSelection()
        }
        // Also returns to the root screen, even if an earlier branch already navigated.
        if (fragment.scanInitiated == 15) {
            fragment.fromMainActivity { navigator.goToRoot(0) }
        }

    }
}
