package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Starts authentication for the stored MSISDN. The caller owns the returned Disposable and must
 * dispose it.
 */
class NidaErrorAuthenticate(val fragment: ReRegNIDAVerificationFragment) : (Services) -> Disposable{

    override fun invoke(services : Services): Disposable {
        return AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NidaErrorAuthenticateSuccess(this, services),NidaErrorAuthenticateFailure(this))
    }
}
