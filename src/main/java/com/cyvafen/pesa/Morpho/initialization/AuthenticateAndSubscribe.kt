/*
 * Authenticates the number returned by preferences.retrieveMsisdn and subscribes, passing success
 * to AuthenticationSuccessConsumer with this object, which holds the fragment, and the services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AuthenticateAndSubscribe(val fragment: VerifyUserDetailsFragment) : (Services) -> Disposable {
    override fun invoke(services: Services): Disposable {
        val authenticateInteractor = AuthenticateInteractor(
            services.api,
            services.preferences
        )

        // Both callbacks run on the main thread, errors are dropped, and disposing the returned
        // handle stops delivery.
        return authenticateInteractor.authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                AuthenticationSuccessConsumer(
                    this,
                    services
                ), IgnoreErrorConsumer
            )
    }
}
