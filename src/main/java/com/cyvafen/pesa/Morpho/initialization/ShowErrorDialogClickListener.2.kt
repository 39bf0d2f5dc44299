package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices

/**
 * Dismiss handler for the SIM swap error dialog; what runs depends on fragment.success.
 */
class ShowErrorDialogClickListener(
    private val fragment: SIMSwapDetailsFragment,
    private val dialog: AlertDialog
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // A success value of zero only closes the dialog; nothing is sent and navigation stays
        // put.
        if (fragment.success == 0) {
            dialog.dismiss()
        } else {
            // Needs at least three characters; a 12-character msisdn keeps its last 9.
            val retailerMsisdn = fromServices(fragment, ShowErrorDialogRetailerMsisdn) as String
            // Strip the country code prefix
            val subStringRetailerMsisdn =
                retailerMsisdn.substring(3, retailerMsisdn.length)

            // Stays empty when Step1 yields an empty string.
            var ideProof = ""

            if ((fromServices(fragment, ShowErrorDialogStep1) as String).isNotEmpty()) {
                val scannedBarcode =
                    fromServices(fragment, ShowErrorDialogScannedBarcode) as String
                // Needs a non-empty barcode; only its first character is compared with "0".
                val subScanString = scannedBarcode.substring(0, 1)
                ideProof = if ((fromServices(fragment, ShowErrorDialogStep2) as Int) > 9 == true
                    && subScanString == "0"
                ) {
                    (fromServices(fragment, ShowErrorDialogStep3) as String).substring(
                        1,
                        fromServices(fragment, ShowErrorDialogStep4) as Int
                    )
                } else {
                    fromServices(fragment, ShowErrorDialogStep5) as String
                }
            }

            fromServices(
                fragment,
                ShowErrorDialogStep6(
                    this,
                    subStringRetailerMsisdn,
                    ideProof
                )
            )

            dialog.dismiss()
            fromServices(fragment, ShowErrorDialogStep7)
            fromMainActivity(fragment, ShowErrorDialogGoToRoot)
        }
    }
}
