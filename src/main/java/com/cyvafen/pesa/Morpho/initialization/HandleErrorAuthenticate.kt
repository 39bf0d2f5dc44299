/*
 * Re-authenticates the stored MSISDN, then on the main thread saves the session token and reruns
 * the fragment's NNIM fetch; any error goes to HandleErrorIgnoreError, which drops it. The caller
 * owns the returned Disposable.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class HandleErrorAuthenticate(val fragment: AddSIMDetailsFragment) : (Services) -> Disposable {
    override fun invoke(services: Services): Disposable {
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                HandleErrorSaveToken(this, services),
                HandleErrorIgnoreError
            )
    }
}
