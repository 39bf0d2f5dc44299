/*
 * Sends an authentication request for the MSISDN held in preferences. The result is delivered on
 * the Android main thread to a consumer that saves the token and verifies the fragment's entered
 * OTP, or to a consumer that drops errors.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Re-authenticates the stored MSISDN and then verifies the entered OTP again.
 */
internal class VerifyOtpResponseAuthenticate(val fragment: AddDiplomatCustomerDetailsFragment) : (Services) -> Disposable {
    override fun invoke(services: Services): Disposable {
        // A fresh interactor is built on each call, and the returned Disposable lets the caller
        // cancel the request.
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VerifyOtpResponseAuthenticateSuccess(this, services), VerifyOtpResponseAuthenticateFailure)
    }
}
