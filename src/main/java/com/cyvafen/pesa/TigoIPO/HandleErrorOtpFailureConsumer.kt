/*
 * Handles failed re-authentication before an OTP check by hiding the KYC loading indicator and
 * showing the error in a dialog.
 */
package com.cyvafen.pesa.TigoIPO

import android.view.View
import com.cyvafen.pesa.R
import io.reactivex.functions.Consumer

internal class HandleErrorOtpFailureConsumer(private val action: HandleErrorOtpAction) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        val view = action.fragment.view!!.findViewById<View>(R.id.loading_setkyc)
        view.visibility = View.GONE
        // A null message is shown as the text null.
        action.fragment.ShowErroDialog(throwable.message.toString())
    }
}
