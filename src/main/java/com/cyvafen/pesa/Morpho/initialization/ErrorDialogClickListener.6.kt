package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.os.Build
import android.view.View

import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN

private class ErrorDialogClickListener(private val fragment: SIMSwapFragment, private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {

        // Success 1 goes home and 2 retries the swap; any other value only dismisses.
        when {

            // for return to home screen
            fragment.success == 1 -> {

                // Drops the first three characters of the stored MSISDN; throws if it has fewer
                // than three.
                val retailerMsisdn = fragment.fromServices { preferences.retrieveMsisdn() }
                        .let { it.substring(3, it.length) }

                var customerMsisdn = ""
                // The customer number stays empty when no barcode was scanned.
                if (fragment.fromServices { getScannedSIMBardcode }.length > 0) {
                    val upToNCharacters = fragment.fromServices { getScannedSIMBardcode }.substring(0, 1)
                    // drop the leading zero of a long scanned number
                    customerMsisdn = if (fragment.fromServices { getScannedSIMBardcode.length } > 9 && upToNCharacters == "0") {
                        // For example, "0712345678" (10 characters) becomes "712345678"; nine
                        // characters or fewer are kept.
                        fragment.fromServices { getScannedSIMBardcode }
                                .substring(1, /* endIndex = */
                                        fragment.fromServices { getScannedSIMBardcode.length }
                                )
                    } else {
                        fragment.fromServices { getScannedSIMBardcode }
                    }
                }

                fragment.fromServices { gaConfig.logEventTrigger("Home Screen", Build.SERIAL, fragment.context, getTrimmedMSISDN(retailerMsisdn), "Tigo Shop", "4G Upgrade", getTrimmedMSISDN(customerMsisdn)) }

                fragment.fromMainActivity { navigator.goToRoot(0) }

            }
            fragment.success == 2 -> fragment.callSimSwap()

        }

        // Dismisses in every case, after the navigation or retry call has been made.
        alertDialog.dismiss()

    }
}
