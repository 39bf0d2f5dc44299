/*
 * Authenticates again with the MSISDN kept in preferences. The single result is handled on the
 * Android main thread: on success a consumer saves the token and calls the fragment's
 * callReserveNNIM, and on failure another consumer shows the fragment's error dialog if the
 * fragment is still added.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class HandleCreateSubscriberResponse4(
    val fragment: AddDiplomatCustomerDetailsFragment
) : (Services) -> Disposable {
    override fun invoke(services: Services): Disposable {
        val interactor = AuthenticateInteractor(services.api, services.preferences)
        // Results are moved to the main thread because both consumers touch the fragment, and the
        // returned Disposable lets the caller cancel the request.
        return interactor
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                HandleCreateSubscriberResponse4Consumer(
                    handler = this,
                    services = services
                ),
                HandleCreateSubscriberResponse4ErrorConsumer(this)
            )
    }
}
