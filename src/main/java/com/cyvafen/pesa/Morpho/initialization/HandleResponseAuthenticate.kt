/*
 * Authenticates the stored MSISDN and switches to the main thread. On success,
 * HandleResponseSaveToken saves the token and reruns the NNIM fetch. On failure,
 * HandleResponseIgnoreError shows the fragment's error dialog. The caller owns the returned
 * Disposable.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class HandleResponseAuthenticate(val fragment: AddSIMDetailsFragment) : (Services) -> Disposable {
    override fun invoke(services: Services): Disposable {
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                HandleResponseSaveToken(this, services),
                HandleResponseIgnoreError(this)
            )
    }
}
