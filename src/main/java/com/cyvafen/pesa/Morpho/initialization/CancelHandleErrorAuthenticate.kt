/*
 * Authenticates with the number from retrieveMsisdn(). On success, the response goes to
 * CancelHandleErrorSaveTokenConsumer, which stores the token and starts the reserved-number
 * cancel. Any error goes to CancelHandleErrorIgnoreConsumer and is dropped.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CancelHandleErrorAuthenticate(val fragment: AddDiplomatCustomerDetailsFragment) : (Services) -> Disposable {
    /**
     * Each call builds a new interactor and returns the subscription's Disposable. Results are
     * observed on the main thread because the success consumer calls into the fragment.
     */
    override fun invoke(services: Services) = AuthenticateInteractor(
        services.api,
        services.preferences
    ).authenticate(services.preferences.retrieveMsisdn())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CancelHandleErrorSaveTokenConsumer(this, services), CancelHandleErrorIgnoreConsumer)
}
