package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.os.Build
import android.view.View
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN

/**
 * Always dismisses the dialog; any nonzero success also logs the SIM swap event, clears tempID and
 * returns to root.
 */
class ShowErroDialogClickListener constructor(private val fragment: SIMSwapDetailsFragment, private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (fragment.success == 0) {
            alertDialog.dismiss()
        } else {
            alertDialog.dismiss()
            // Assumes at least three characters; a shorter stored MSISDN makes substring(3) throw.
            val retailerMsisdn = fragment.fromServices { preferences.retrieveMsisdn() }
            // Drop the three-digit country prefix
            val finalMsisdn = retailerMsisdn.substring(3, retailerMsisdn.length)
            var msisdn = ""
            if (fragment.fromServices { getScannedSIMBardcode }.isNotEmpty()) {
                // The non-empty check above guarantees a first character. Example: "0712345678"
                // (10 chars) becomes "712345678".
                var scannedFristChar = fragment.fromServices { getScannedSIMBardcode }.substring(0, 1)
                // Strip a leading zero from longer scanned numbers
                if (fragment.fromServices { getScannedSIMBardcode.length } > 9 && scannedFristChar == "0") {
                    msisdn = fragment.fromServices { getScannedSIMBardcode }.substring(1, fragment.fromServices { getScannedSIMBardcode.length })
                } else {
                    msisdn = fragment.fromServices { getScannedSIMBardcode }
                }
            }
            fragment.fromServices {
                gaConfig.logEventTrigger("Home Screen", Build.SERIAL, fragment.context, getTrimmedMSISDN(finalMsisdn),
                        "Tigo Shop", "SIM Swap", getTrimmedMSISDN(msisdn))
            }
            fragment.fromServices { tempID = "" }
            fragment.fromMainActivity { navigator.goToRoot(0) }
            }

    }
    }
