/*
 * Authenticates again with the MSISDN kept in preferences and moves the result to the main thread.
 * On success HandleResponse4Consumer stores the token and calls the fragment's callReserveNNIM; on
 * failure HandleResponse4ErrorConsumer shows the error dialog if the fragment is added.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class HandleResponse4(
    val fragment: AddDiplomatCustomerDetailsFragment
) : (Services) -> Disposable {
    /**
     * Each invoke builds a fresh AuthenticateInteractor and returns the Disposable, which the
     * caller owns.
     */
    override fun invoke(services: Services): Disposable {
        val interactor = AuthenticateInteractor(services.api, services.preferences)
        return interactor
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                HandleResponse4Consumer(
                    handler = this,
                    services = services
                ),
                HandleResponse4ErrorConsumer(this)
            )
    }
}
