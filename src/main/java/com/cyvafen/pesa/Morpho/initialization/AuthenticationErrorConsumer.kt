/*
 * Turns an RxJava error into a rollback for one form. Each public constructor builds a lambda for
 * its screen, and accept just runs that lambda with the Throwable.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

class AuthenticationErrorConsumer private constructor(private val rollBack: (Throwable) -> Unit) : Consumer<Throwable> {

    /** The re-registration OTP screen's form. */
    constructor(fragment: ReRegVerifyOTPFragment) : this({
        fragment.fromServices(SaveAppRequestTypeThird)
        fragment.view!!.findViewById<View>(R.id.rereg_loading_otpverify).visibility = View.GONE
        val language = "En"
        fragment.ShowErroDialog(it.message.toString(), fragment.appversion, language)
    })

    /** The SIM-swap details' form. */
    constructor(outer: AuthenticateWithServices) : this({
        outer.fragment.fromServices(ErrorRequestTypeSaver)
        val loader =
            outer.fragment.view!!.findViewById<View>(R.id.simswap_loading_nidaaddsim)

        loader.visibility = View.GONE

        outer.fragment.ShowErroDialog(it.message.toString(),outer.fragment.appversion,"En")
    })

    override fun accept(it: Throwable) = rollBack(it)
}
