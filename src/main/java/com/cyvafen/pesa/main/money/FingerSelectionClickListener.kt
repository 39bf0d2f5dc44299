package com.cyvafen.pesa.main.money

import android.app.AlertDialog
import android.view.View
import android.widget.Toast
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromservices.*

class FingerSelectionClickListener(
        val fragment: MoneyFragment,
        private val alertDialog: android.app.AlertDialog,
        val parentMSISDN: String
) : View.OnClickListener {

    /**
     * Logs the verification event, tells the user which finger to scan and starts the fingerprint device.
     * */
    override fun onClick(view: View?) {
        // The dialog is dismissed before anything else, so it closes even when the context is null
        // and the rest is skipped.
        alertDialog.dismiss()
        // FingerSelectionGaLogger reads fragment.context with !!, so this call throws if the
        // context is null at the time the logger runs.
        fragment.fromServices(FingerSelectionGaLogger(this))

        // With a null context, neither a toast is shown nor setFingerprintDevice is called.
        fragment.context?.let {
            when {
                // Codes are matched ignoring case, so "r1" and "R1" pick the same message; R1 to
                // R5 and L1 to L4 each have their own string resource.
                fragment.selectedFinger.equals(other = "R1", ignoreCase = true) -> Toast.makeText(
                        it,
                        it.getString(R.string.verify_r1),
                        Toast.LENGTH_LONG
                ).show()
                fragment.selectedFinger.equals(other = "R2", ignoreCase = true) -> Toast.makeText(
                        it,
                        it.getString(R.string.verify_r2),
                        Toast.LENGTH_LONG
                ).show()
                fragment.selectedFinger.equals(other = "R3", ignoreCase = true) -> Toast.makeText(
                        it,
                        it.getString(R.string.verify_r3),
                        Toast.LENGTH_LONG
                ).show()
                fragment.selectedFinger.equals(other = "R4", ignoreCase = true) -> Toast.makeText(
                        it,
                        it.getString(R.string.verify_r4),
                        Toast.LENGTH_LONG
                ).show()
                fragment.selectedFinger.equals(other = "R5", ignoreCase = true) -> Toast.makeText(
                        it,
                        it.getString(R.string.verify_r5),
                        Toast.LENGTH_LONG
                ).show()
                fragment.selectedFinger.equals(other = "L1", ignoreCase = true) -> Toast.makeText(
                        it,
                        it.getString(R.string.verify_l1),
                        Toast.LENGTH_LONG
                ).show()
                fragment.selectedFinger.equals(other = "L2", ignoreCase = true) -> Toast.makeText(
                        it,
                        it.getString(R.string.verify_l2),
                        Toast.LENGTH_LONG
                ).show()
                fragment.selectedFinger.equals(other = "L3", ignoreCase = true) -> Toast.makeText(
                        it,
                        it.getString(R.string.verify_l3),
                        Toast.LENGTH_LONG
                ).show()
                // After L4, every other value goes to the else branch and shows verify_l5, so an
                // unexpected code such as "X9" still gets the L5 message rather than none.
                fragment.selectedFinger.equals(other = "L4", ignoreCase = true) -> Toast.makeText(
                        it,
                        it.getString(R.string.verify_l4),
                        Toast.LENGTH_LONG
                ).show()
                else -> Toast.makeText(
                        it,
                        it.getString(R.string.verify_l5),
                        Toast.LENGTH_LONG
                ).show()
            }
            // This runs after the toast, for every finger value because the when has an else, but
            // only when the context is non-null.
            fragment.setFingerprintDevice()
        }
    }

}
