/*
 * Authenticates again with the MSISDN read from preferences and delivers the result on the main
 * thread. HandleResponse2Consumer saves the token and calls the fragment's callReserveNNIM, and
 * HandleResponse2ErrorConsumer shows the fragment's error dialog when authentication fails.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class HandleResponse2(
    val fragment: AddDiplomatCustomerDetailsFragment
) : (Services) -> Disposable {
    /**
     * The returned Disposable belongs to the caller, which can cancel the request before either
     * consumer runs.
     */
    override fun invoke(services: Services): Disposable {
        val interactor = AuthenticateInteractor(services.api, services.preferences)
        return interactor
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                HandleResponse2Consumer(
                    handler = this,
                    services = services
                ),
                HandleResponse2ErrorConsumer(this)
            )
    }
}
