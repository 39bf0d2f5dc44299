/*
 * Re-authenticates with the stored MSISDN and, on the main thread, passes the response to
 * UpdateErrorTokenSaver.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

// Re-authenticates with the stored MSISDN, then retries the entity update with the new token.
internal class UpdateErrorAuthenticator(val fragment : AddEntityDetailsFragment) : (Services) -> Disposable {

    /**
     * Only a success consumer is attached, so a failed authentication triggers no request type
     * reset or error dialog here.
     */
    override fun invoke(services: Services) =
            AuthenticateInteractor(services.api, services.preferences)
                    .authenticate(services.preferences.retrieveMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UpdateErrorTokenSaver(this,services))
}
