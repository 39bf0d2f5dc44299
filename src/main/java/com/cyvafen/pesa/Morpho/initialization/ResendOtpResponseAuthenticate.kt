/*
 * Sends an authentication request for the MSISDN held in preferences. The result is delivered on
 * the Android main thread to a success consumer, which stores the token and resends the OTP, or to
 * a failure consumer.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Re-authenticates the stored MSISDN and then sends the OTP again.
 */
internal class ResendOtpResponseAuthenticate(val fragment: AddDiplomatCustomerDetailsFragment) : (Services) -> Disposable {
    override fun invoke(services: Services): Disposable {
        // A new interactor is built on every call, and the returned Disposable lets the caller
        // cancel the pending request.
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResendOtpResponseAuthenticateSuccess(this, services), ResendOtpResponseAuthenticateFailure)
    }
}
