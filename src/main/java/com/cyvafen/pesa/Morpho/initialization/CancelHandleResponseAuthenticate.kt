/*
 * Authenticates with the number from retrieveMsisdn(). A success is passed to
 * CancelHandleResponseSaveTokenConsumer, which saves the token and asks the fragment to cancel the
 * reserved number. Errors go to CancelHandleResponseIgnoreConsumer and are dropped.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CancelHandleResponseAuthenticate(val fragment: AddDiplomatCustomerDetailsFragment) : (Services) -> Disposable {
    /**
     * A fresh interactor is built per call, and the Disposable is returned to the caller.
     * observeOn keeps the fragment callback on the main thread.
     */
    override fun invoke(services: Services) = AuthenticateInteractor(
        services.api,
        services.preferences
    ).authenticate(services.preferences.retrieveMsisdn())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CancelHandleResponseSaveTokenConsumer(this, services), CancelHandleResponseIgnoreConsumer)
}
