package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import io.reactivex.functions.Consumer

/**
 * Rolls the screen back after a failed authentication.
 */
class AuthenticationErrorConsumer(private val fragment: ReRegVerifyOTPFragment) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        fragment.fromServices(SaveAppRequestTypeThird)
        // Throws if the fragment's view was destroyed first.
        fragment.view!!.findViewById<View>(R.id.rereg_loading_otpverify).visibility = View.GONE
        val language = "En"
        // An error with no message is shown as "null".
        fragment.ShowErroDialog(it.message.toString(), fragment.appversion, language)
    }
}
