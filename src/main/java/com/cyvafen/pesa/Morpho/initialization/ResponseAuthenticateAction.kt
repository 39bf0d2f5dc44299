/*
 * Re-authenticates with the MSISDN from preferences and observes on the main thread: success saves
 * the token and has the fragment create the subscriber, while failure shows the fragment's error
 * dialog only if it is still added. The Disposable is returned so the caller can cancel.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ResponseAuthenticateAction(val fragment: AddDiplomatCustomerDetailsFragment) : (Services) -> Disposable {

    override fun invoke(services: Services): Disposable {
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResponseSaveTokenConsumer(this, services), ResponseLogConsumer(this))
    }
}
