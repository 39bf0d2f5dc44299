/*
 * Authenticates the MSISDN stored in preferences, then sends the result to the main thread.
 * Success goes to RegistrationStatusAuthenticated and errors go to RegistrationStatusFailed, and
 * each receives this action so it can reach the activity.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RegistrationStatusAction(val activity: MainActivity) : (Services) -> Disposable {

    /**
     * Disposing the returned value stops delivery to both callbacks.
     */
    override fun invoke(services: Services): Disposable =
        AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RegistrationStatusAuthenticated(this, services),
                RegistrationStatusFailed(this, services)
            )

}
