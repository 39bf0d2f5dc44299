/*
 * Handles a click on the given dialog: dismisses it, logs a registration or re-registration event,
 * shows the verify toast matching SelectedFinger, then calls setFingerprintDevice on the fragment.
 * The listener exposes fragment, parentMsisdn and customerNumber so that ReRegistrationLog and
 * RegistrationLog, which receive the listener itself, can read them when run through fromServices.
 * Logging happens on every click, while the toast and setFingerprintDevice need a fragment
 * context.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View
import android.widget.Toast
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*

internal class FingerSelectionClickListener(
    val fragment: ConnectionFragment,
    private val alertDialog: AlertDialog?,
    val parentMsisdn: String,
    val customerNumber: String
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // alertDialog must be non-null here: the !! throws NullPointerException before any logging
        // if the listener was built with null.
        alertDialog!!.dismiss()
        //Report GA
        if (fragment.run { fromServices(FingerSelectionRegistered) })
            fragment.fromServices(ReRegistrationLog(this))
        else
            fragment.fromServices(RegistrationLog(this))
        // Without a context the toast and setFingerprintDevice are skipped, though the event above
        // has already been logged.
        if (fragment.context != null) {
            // Matching ignores case, so "r1" and "R1" both pick verify_r1.
            if (fragment.SelectedFinger.equals("R1", ignoreCase = true)) {
                Toast.makeText(
                    fragment.context,
                    fragment.context.getString(R.string.verify_r1),
                    Toast.LENGTH_LONG
                ).show()
            } else if (fragment.SelectedFinger.equals("R2", ignoreCase = true)) {
                Toast.makeText(
                    fragment.context,
                    fragment.context.getString(R.string.verify_r2),
                    Toast.LENGTH_LONG
                ).show()
            } else if (fragment.SelectedFinger.equals("R3", ignoreCase = true)) {
                Toast.makeText(
                    fragment.context,
                    fragment.context.getString(R.string.verify_r3),
                    Toast.LENGTH_LONG
                ).show()
            } else if (fragment.SelectedFinger.equals("R4", ignoreCase = true)) {
                Toast.makeText(
                    fragment.context,
                    fragment.context.getString(R.string.verify_r4),
                    Toast.LENGTH_LONG
                ).show()
            } else if (fragment.SelectedFinger.equals("R5", ignoreCase = true)) {
                Toast.makeText(
                    fragment.context,
                    fragment.context.getString(R.string.verify_r5),
                    Toast.LENGTH_LONG
                ).show()
            } else if (fragment.SelectedFinger.equals("L1", ignoreCase = true)) {
                Toast.makeText(
                    fragment.context,
                    fragment.context.getString(R.string.verify_l1),
                    Toast.LENGTH_LONG
                ).show()
            } else if (fragment.SelectedFinger.equals("L2", ignoreCase = true)) {
                Toast.makeText(
                    fragment.context,
                    fragment.context.getString(R.string.verify_l2),
                    Toast.LENGTH_LONG
                ).show()
            } else if (fragment.SelectedFinger.equals("L3", ignoreCase = true)) {
                Toast.makeText(
                    fragment.context,
                    fragment.context.getString(R.string.verify_l3),
                    Toast.LENGTH_LONG
                ).show()
            } else if (fragment.SelectedFinger.equals("L4", ignoreCase = true)) {
                Toast.makeText(
                    fragment.context,
                    fragment.context.getString(R.string.verify_l4),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // Fallback for L5 and for any value matching none of the nine codes above, so a
                // toast always shows.
                Toast.makeText(
                    fragment.context,
                    fragment.context.getString(R.string.verify_l5),
                    Toast.LENGTH_LONG
                ).show()
            }
            // Runs after whichever toast was shown, and only inside the context check.
            fragment.setFingerprintDevice()
        }
    }
}
