/*
 * Authenticates with the MSISDN stored in preferences and sends the outcome back to the fragment.
 * Results are observed on the Android main thread, so both handlers can touch the fragment's
 * views.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class NidaErrorAuthenticateLambda(internal val fragment: ConnectionFragment) : (Services) -> Disposable {
    /**
     * Returns the subscription's Disposable, which the caller has to dispose to drop pending
     * callbacks.
     */
    override fun invoke(services: Services): Disposable {
        return AuthenticateInteractor(
                services.api,
                services.preferences
        ).authenticate(services.preferences.retrieveMsisdn()
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        NidaErrorAuthenticateConsumer(this, services),
                        NidaErrorFailureConsumer(this)
                )
    }

}
