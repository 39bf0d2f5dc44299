/*
 * Authenticates the MSISDN stored in preferences and sends the result to the main thread. Success
 * goes to SubscriberStatusAuthenticated and errors go to SubscriberStatusFailed; both reach the
 * activity through this action.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SubscriberStatusAction(val activity: MainActivity) : (Services) -> Disposable {

    /**
     * Disposing the returned value stops delivery to both callbacks.
     */
    override fun invoke(services: Services): Disposable =
        AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SubscriberStatusAuthenticated(this, services),
                SubscriberStatusFailed(this)
            )

}
