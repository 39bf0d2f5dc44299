/*
 * Re-authenticates the stored MSISDN before an OTP is resent, and hands the result, on the main
 * thread, to the resend success or failure consumer.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class HandleErrorResendOtpAction(val fragment: TigoIPOKYCFragment) : (Services) -> Disposable {
    /**
     * A new interactor is built on each call, and the subscription is returned so the caller can
     * dispose it.
     */
    override fun invoke(services: Services): Disposable {
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HandleErrorResendOtpSuccessConsumer(this, services), HandleErrorResendOtpFailureConsumer(this))
    }
}
