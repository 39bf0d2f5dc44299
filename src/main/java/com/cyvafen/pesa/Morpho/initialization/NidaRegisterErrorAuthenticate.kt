/*
 * Authenticates the MSISDN stored in preferences through AuthenticateInteractor and delivers the
 * outcome on the Android main thread. The returned Disposable lets the caller cancel the
 * subscription.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class NidaRegisterErrorAuthenticate(val fragment: ConnectionFragment) : (Services) -> Disposable {
    override fun invoke(
        service: Services
    ): Disposable {

        return AuthenticateInteractor(service.api, service.preferences)
            .authenticate(service.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                NidaRegisterErrorSaveToken(this,service),
                NidaRegisterErrorShowError(this)
            )

    }
}
