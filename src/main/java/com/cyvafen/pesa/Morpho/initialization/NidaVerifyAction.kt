/*
 * Starts authentication for the stored MSISDN and returns the subscription's Disposable so the
 * caller can cancel it. Results are moved to the Android main thread before NidaAuthSuccess or
 * NidaAuthFailure touch the fragment's views.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class NidaVerifyAction(val fragment: SIMSwapFragment) : (Services) -> Disposable {
    override fun invoke(services: Services): Disposable {
        return AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NidaAuthSuccess(this, services),
                        NidaAuthFailure(this))
    }
}
