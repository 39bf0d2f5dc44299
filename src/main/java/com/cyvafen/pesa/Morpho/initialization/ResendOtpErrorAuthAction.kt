/*
 * Runs an authentication for the MSISDN stored in preferences and routes the result: success to
 * ResendOtpAuthSuccessConsumer, failure to ResendOtpAuthErrorConsumer, which shows an error dialog
 * only while the fragment is added.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ResendOtpErrorAuthAction: Function1<Services, Disposable> {
    private val fragment: SIMSwapFragment
    constructor(fragment: SIMSwapFragment) {
        this.fragment = fragment
    }
    // Re-authenticates to get a fresh session token, then resends the OTP.
    override fun invoke(services: Services): Disposable {
        // Observed on the main thread because both consumers call into the fragment; the
        // Disposable goes back undisposed to the caller.
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResendOtpAuthSuccessConsumer(
                fragment,
                services
            ), ResendOtpAuthErrorConsumer(fragment))
    }
}
