/*
 * Runs the authenticate request for the MSISDN stored in preferences. Success goes to
 * SaveSessionTokenConsumer with the fragment and Services. Failure goes to NidaErrorConsumer,
 * which reaches the fragment back through this object's public field.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/** From NIDACheckFragment.handleResultsNIDAError. */
@Suppress("PrivatePropertyName")
internal class NidaAuthenticateLambda(
        val fragment: NIDACheckFragment)
    : (Services) -> Disposable {

    override fun invoke(services: Services): Disposable {

        val interactor = AuthenticateInteractor(services.api, services.preferences)

        // Results are switched to the Android main thread because the error consumer touches the
        // fragment's views. The returned Disposable lets the caller cancel the call.
        return interactor
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        SaveSessionTokenConsumer(fragment, services),
                        NidaErrorConsumer(this))
    }
}
