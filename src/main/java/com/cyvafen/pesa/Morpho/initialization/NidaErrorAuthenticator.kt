/*
 * Re-authenticates and observes the result on the Android main thread. On success
 * NidaErrorTokenSaver stores the token and calls verifyNida again. On error
 * NidaErrorFailureHandler resets the request type and shows a dialog. Both consumers reach the
 * fragment through this instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

// Re-authenticates with the stored MSISDN, then retries the NIDA verification with the new token.
internal class NidaErrorAuthenticator(val fragment : AddEntityDetailsFragment) : (Services) -> Disposable {

    /**
     * The returned Disposable lets the caller cancel the in-flight authentication.
     */
    override fun invoke(services: Services) =
            AuthenticateInteractor(services.api, services.preferences)
                    .authenticate(services.preferences.retrieveMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NidaErrorTokenSaver(this,services),
                            NidaErrorFailureHandler(this))
}
