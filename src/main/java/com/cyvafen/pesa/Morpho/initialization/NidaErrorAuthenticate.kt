package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Re-authenticates the stored MSISDN after a NIDA error, then retries NIDA verification.
 */
class NidaErrorAuthenticate(val outerFragment: AddMinorDetailsFragment) : (Services) -> Disposable {
    /**
     * Subscribes right away; results arrive on the main thread, and the caller owns the
     * Disposable.
     */
    override fun invoke(services: Services) =
        AuthenticateInteractor(
            api = services.api,
            preferences = services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                NidaErrorAuthenticateSuccess(this,services),
                NidaErrorAuthenticateFailure(this)
            )
}
