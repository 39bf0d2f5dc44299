/*
 * Authenticates again with the MSISDN taken from preferences and handles the outcome on the main
 * thread. On success HandleError2Consumer stores the token and calls the fragment's
 * callReserveNNIM; on failure HandleError2ErrorConsumer shows an error dialog.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class HandleError2(
    val fragment: AddDiplomatCustomerDetailsFragment
) : (Services) -> Disposable {
    /**
     * A new AuthenticateInteractor is built from the shared api and preferences on each invoke,
     * and the caller owns the Disposable that is returned.
     */
    override fun invoke(services: Services): Disposable {
        val interactor = AuthenticateInteractor(services.api, services.preferences)
        return interactor
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                HandleError2Consumer(
                    handler = this,
                    services = services
                ),
                HandleError2ErrorConsumer(this)
            )
    }
}
