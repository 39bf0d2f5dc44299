/*
 * Re-authenticates the stored msisdn and routes the result back to the AddMinorDetailsFragment it
 * was built with. The caller supplies Services and keeps the returned Disposable.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class DataErrorAuthenticate(val outerFragment: AddMinorDetailsFragment) :
        (Services) -> Disposable {

    /**
     * Results are observed on the Android main thread, so both handlers can call into the
     * fragment.
     */
    override fun invoke(services: Services) =
            AuthenticateInteractor(
                    api = services.api,
                    preferences = services.preferences)
                    .authenticate(services.preferences.retrieveMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            DataErrorAuthenticateSuccess(this,services),
                            DataErrorAuthenticateFailure(this)
                    )
}
