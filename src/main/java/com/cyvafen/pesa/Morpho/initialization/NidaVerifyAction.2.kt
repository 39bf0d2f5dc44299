package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class NidaVerifyAction(private val fragment: SIMUpgradeFragment) : (Services) -> Disposable {
    override fun invoke(services: Services): Disposable {
        // Authenticates with the stored MSISDN. Results arrive on the main thread because both
        // consumers touch views. The caller owns the Disposable.
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NidaAuthSuccessConsumer(fragment, services), NidaAuthErrorConsumer(fragment))
    }
}
