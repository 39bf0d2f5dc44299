/*
 * Handles failed re-authentication before an OTP resend by hiding the KYC loading indicator and
 * showing the error in a dialog.
 */
package com.cyvafen.pesa.TigoIPO

import android.view.View
import com.cyvafen.pesa.R
import io.reactivex.functions.Consumer

internal class HandleErrorResendOtpFailureConsumer(private val action: HandleErrorResendOtpAction) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        val view = action.fragment.view!!.findViewById<View>(R.id.loading_setkyc)
        view.visibility = View.GONE
        action.fragment.ShowErroDialog(throwable.message.toString())
    }
}
