/*
 * Shows a short toast with fixed text on the given activity, building and showing it in one call.
 */
package com.cyvafen.pesa.billpay

import android.widget.Toast

import com.cyvafen.pesa.main.MainActivity

internal object NotImplementedToast : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        val toast = Toast.makeText(activity, "Not implemented", Toast.LENGTH_SHORT)
        toast.show()
    }
}
