package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Authenticates the MSISDN saved in preferences and reports the result back to the fragment.
 */
class NidaErrorAuthenticate(val fragment: SIMSwapEligibilityFragment) : (Services) -> Disposable {

    /**
     * Disposing the returned Disposable stops both callbacks.
     */
    override fun invoke(services: Services): Disposable {
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                NidaErrorAuthenticateSuccess(this, services),
                NidaErrorAuthenticateFailure(this)
            )
    }
}
