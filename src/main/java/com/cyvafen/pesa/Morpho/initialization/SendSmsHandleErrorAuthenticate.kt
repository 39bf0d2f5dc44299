/*
 * Starts authentication for the MSISDN held in preferences and returns the subscription. A success
 * hands the response to SendSmsHandleErrorOnAuthenticated, which triggers the fragment's SMS send,
 * and a failure goes to SendSmsHandleErrorOnFailure.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SendSmsHandleErrorAuthenticate(val fragment : VerifyUserDetailsFragment): (Services) -> Disposable {
    override fun invoke(services: Services):Disposable {
        // A new interactor is built on each call, and the caller must dispose of the returned
        // Disposable to stop the request.
        return  AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SendSmsHandleErrorOnAuthenticated(this, services), SendSmsHandleErrorOnFailure)

    }
}
