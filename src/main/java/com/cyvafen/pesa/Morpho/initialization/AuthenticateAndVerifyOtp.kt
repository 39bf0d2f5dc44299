/*
 * Authenticates the MSISDN stored in preferences and, once a session token comes back, verifies
 * the OTP the fragment holds. The returned Disposable lets the caller cancel the request. Results
 * are observed on the Android main thread, so both callbacks can touch the fragment's views.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.fromServices
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class AuthenticateAndVerifyOtp(private val fragment : ReRegVerifyOTPFragment) : (Services) -> Disposable{
    override fun invoke(services: Services): Disposable =
        AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The token is saved before verifyOTP is called with the fragment's entered OTP.
                services.preferences.saveToken(it.sessionToken!!)
                fragment.verifyOTP(fragment.enteredOTP)
            }, { throwable: Throwable ->
                fromServices(fragment){
                    it.preferences.saveRequestType("App")
                }
                // On failure the loading indicator is hidden and then the error is shown; a null
                // message is shown as "null".
                fragment.view!!.findViewById<View>(R.id.rereg_loading_otpverify).visibility = View.GONE
                fragment.ShowErroDialog(throwable.message.toString(), fragment.appversion, "En")
            })
}
