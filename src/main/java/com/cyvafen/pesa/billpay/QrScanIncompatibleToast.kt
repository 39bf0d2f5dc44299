/*
 * Shows a long toast telling the user the scanned code is incompatible or corrupted.
 */
package com.cyvafen.pesa.billpay

import android.widget.Toast

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object QrScanIncompatibleToast : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        // Call this on the main thread, because Toast needs a Looper.
        Toast.makeText(mainActivity, mainActivity.getString(R.string.this_code_is_not_compatible_or_is_corrupted),
                Toast.LENGTH_LONG).show()
    }
}
