/*
 * Authenticates the MSISDN stored in preferences. On success, AuthenticationSuccessConsumer saves
 * the session token and calls the fragment's verifyNida. Failures go to
 * AuthenticationErrorConsumer.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AuthenticateWithServices(val fragment: SIMSwapDetailsFragment) :
    (Services) -> Disposable {
    override fun invoke(services: Services): Disposable {
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                AuthenticationSuccessConsumer(this, services),
                AuthenticationErrorConsumer(this)
            )
    }
}
