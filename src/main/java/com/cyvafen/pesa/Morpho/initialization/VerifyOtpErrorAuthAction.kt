/*
 * Re-authenticates the stored MSISDN and delivers the results on the Android main thread, where
 * the fragment can be updated.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class VerifyOtpErrorAuthAction(val fragment: SIMSwapFragment) : (Services) -> Disposable {
    override fun invoke(services: Services): Disposable {
        // On success the consumer gets this action and reads its fragment property, and on failure
        // the server error dialog is shown.
        return AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VerifyOtpErrorAuthenticatedConsumer(this, services), VerifyOtpErrorFailureConsumer(fragment))
    }
}
