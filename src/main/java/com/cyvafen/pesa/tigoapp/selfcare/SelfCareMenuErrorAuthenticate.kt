/*
 * Re-authenticates with the MSISDN stored in preferences and observes the result on the Android
 * main thread. A success goes to SelfCareMenuAuthenticated, built from the fragment and services.
 * A failure goes to SelfCareMenuErrorIgnoreConsumer, which discards it. The returned Disposable
 * lets the caller cancel the request.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class SelfCareMenuErrorAuthenticate(

    val fragment: TigoAppSelfCareFragment

) : (Services) -> Disposable {

    override fun invoke(services: Services): Disposable {
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SelfCareMenuAuthenticated(fragment, services),
                SelfCareMenuErrorIgnoreConsumer
            )
    }

}
