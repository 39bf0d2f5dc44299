/*
 * Starts authentication for the stored MSISDN and returns the subscription's Disposable, which the
 * caller disposes to stop it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ReAuthenticate(private val fragment: ReRegVerifyOTPFragment) : (Services) -> Disposable {
    override fun invoke(p1: Services): Disposable {
        val authenticateInteractor = AuthenticateInteractor(
                p1.api,
                p1.preferences
        )

        // Results are observed on the Android main thread because the error consumer changes
        // views. Success saves the token and calls getOTP; failure rolls back the OTP form.
        return authenticateInteractor.authenticate(p1.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AuthenticationResponseConsumer(fragment, p1),
                        AuthenticationErrorConsumer(fragment))
    }


}
