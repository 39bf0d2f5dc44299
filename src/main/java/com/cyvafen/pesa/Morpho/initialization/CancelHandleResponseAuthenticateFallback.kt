/*
 * Authenticates with the number from retrieveMsisdn(). On success,
 * CancelHandleResponseFallbackSaveTokenConsumer stores the token and triggers the fragment's
 * reserved-number cancel. On error, CancelHandleResponseFallbackIgnoreConsumer discards the
 * failure.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CancelHandleResponseAuthenticateFallback(val fragment: AddDiplomatCustomerDetailsFragment) : (Services) -> Disposable {
    /**
     * Builds a new interactor per call and returns the subscription's Disposable. Results are
     * delivered on the main thread, since the success path touches the fragment.
     */
    override fun invoke(services: Services) = AuthenticateInteractor(
        services.api,
        services.preferences
    ).authenticate(services.preferences.retrieveMsisdn())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CancelHandleResponseFallbackSaveTokenConsumer(this, services), CancelHandleResponseFallbackIgnoreConsumer)
}
