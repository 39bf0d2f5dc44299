/*
 * Authenticates again with the MSISDN stored in preferences and delivers the result on the Android
 * main thread. On success, HandleLinkErrorSuccess saves the token and retries the entity-details
 * call on the fragment. On error, HandleLinkErrorFailure runs. The returned Disposable lets the
 * caller cancel the request.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class HandleLinkErrorAuthenticate(private val fragment: AddEntityDetailsFragment) : (Services) -> Disposable {
    override fun invoke(services: Services): Disposable {
        val authenticateInteractor =  AuthenticateInteractor(services.api, services.preferences)
        // observeOn comes before subscribe so both consumers, which touch fragment UI, run on the
        // main thread.
        return authenticateInteractor.authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HandleLinkErrorSuccess(fragment, services), HandleLinkErrorFailure(fragment))
    }

}
