/*
 * Authenticates the MSISDN stored in preferences and returns the Disposable so the caller can
 * cancel the request. On success only the session token is saved; on failure an error dialog
 * appears on the fragment.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AuthenticateOnServices(private val fragment: ConfirmMsisdnNIDACheckFragment) :
    (Services) -> Disposable {

    override fun invoke(services: Services): Disposable {
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SaveSessionTokenConsumer(
                    services
                ),
                AuthErrorConsumer(
                    fragment
                )
            )
    }
}
