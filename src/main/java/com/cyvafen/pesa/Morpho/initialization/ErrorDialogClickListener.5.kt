package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.os.Build
import android.view.View

import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN

/**
 * Dismisses first, then checks every condition in turn; more than one branch can match, so
 * goToRoot may be requested repeatedly.
 */
internal class ErrorDialogClickListener(private val fragment: ReRegNIDAVerificationFragment, private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        this.alertDialog.dismiss()

        if (this.fragment.scanInitiated === 10) {
            this.fragment.fromMainActivity { navigator.goToRoot(0) }
        }
        if (this.fragment.success === 1) {
            // Log the re-registration event, then return to the root screen
            val msisdnmsisdn = this.fragment.fromServices { preferences.retrieveMsisdn() }
            val MsisdnLength = msisdnmsisdn.length
            // Drops the first three characters, e.g. "255712345678" becomes "712345678"; a stored
            // MSISDN under three characters throws.
            val msisdnWithout = msisdnmsisdn.substring(3, MsisdnLength)
            var customerNumber = this.fragment.fromServices { getScannedSIMBardcode }
            // Logs before navigating away from the fragment.
            this.fragment.fromServices { GAConfig.logEventTrigger("Home Screen", Build.SERIAL, fragment.context, getTrimmedMSISDN(msisdnWithout), "Tigo Shop", "Re Registration", getTrimmedMSISDN(customerNumber)) }
            this.fragment.fromMainActivity { navigator.goToRoot(0) }
        }

        if (this.fragment.success === 10) {
            val context = this.fragment.context
        }

        if (this.fragment.isDefectFP()) {
            this.fragment.ShowFingerSelection()
        }

        if (this.fragment.scanInitiated === 15) {
            this.fragment.fromMainActivity { navigator.goToRoot(0) }
        }
    }
}
