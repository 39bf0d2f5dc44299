/*
 * Authenticates the MSISDN stored in preferences and sends the result to the subscriber-status
 * consumers on the Android main thread.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SubscriberStatusAuthenticate(val fragment: TigoAppSelfCareFragment): (Services) -> Disposable {

    override fun invoke(services: Services): Disposable {
        val interactor = AuthenticateInteractor(services.api, services.preferences)
        // The caller owns the returned Disposable. On success the token consumer calls
        // requestSubscriberStatus; on failure the error consumer hides loading and shows the
        // error.
        return interactor.authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SubscriberStatusTokenConsumer(this, services), SubscriberStatusErrorConsumer(this))
    }
}
