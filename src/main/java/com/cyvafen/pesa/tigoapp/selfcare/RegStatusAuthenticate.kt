/*
 * Authenticates the MSISDN stored in preferences and sends the result to the registration-status
 * consumers on the Android main thread.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RegStatusAuthenticate(val fragment: TigoAppSelfCareFragment): (Services) -> Disposable {

    override fun invoke(services: Services): Disposable {
        val interactor = AuthenticateInteractor(services.api, services.preferences)
        // The caller owns the returned Disposable. On success the token consumer calls the
        // fragment's requestStatus; on failure the error consumer hides the loading view.
        return interactor.authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RegStatusTokenConsumer(this, services), RegStatusErrorConsumer(this))
    }
}
