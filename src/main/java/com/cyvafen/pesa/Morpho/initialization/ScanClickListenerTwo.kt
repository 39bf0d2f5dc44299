/*
 * Same click flow as ScanClickListenerOne: mark the SIMUpgradeFragment as scanning, hide the
 * keyboard from the NIDA id input, and let the main activity start the device.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromMainActivity

// Hides the keyboard and starts a scan on the Morpho device.
internal class ScanClickListenerTwo(private val fragment: SIMUpgradeFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // Clicks that arrive while the fragment has no context are dropped, since getSystemService
        // below needs it.
        if (fragment.context != null) {
            fragment.scanInitiated = 1
            val manager = fragment.context!!.getSystemService("input_method") as InputMethodManager
            val input = fragment.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input)
            manager.hideSoftInputFromWindow(input.windowToken, 0)
            fragment.fromMainActivity { initiateMorphoDevicetoUse(3, fragment as MorphoKotlinFragment) }
        }
    }
}
