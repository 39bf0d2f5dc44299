/*
 * Authenticates the MSISDN read from preferences and handles the result on the Android main
 * thread. On success the session token is saved, then sendOTP is called on the fragment.
 * Authentication errors are ignored, so nothing is retried after them.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class OnBoardNumberFragmentHandlesendOTPError2(val fragment: OnBoardNumberFragment) : Function1<Services, Disposable> {
    // Refreshes the session token, then retries sending the OTP.
    override fun invoke(services: Services): Disposable {
        val onboardingInteractor =
            AuthenticateInteractor(services.api, services.preferences)
        // The caller receives the subscription's Disposable and can dispose it to cancel the
        // pending request.
        return onboardingInteractor.authenticate(services.preferences.retrieveMsisdn())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(
                OnBoardSendOtpAuthenticateSuccess(fragment, services)::accept,
                OnBoardOtpAuthenticateErrorIgnored::accept
            )
    }
}
