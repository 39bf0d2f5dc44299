package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class VerifyOtpErrorAuthenticate(
    val fragment: OnBoardNumberFragment
) : (Services) -> Disposable {
    /**
     * Authenticates the MSISDN read at call time. The consumers call into the fragment, so results
     * arrive on the main thread. The caller keeps the returned Disposable.
     */
    override fun invoke(services: Services): Disposable =
        AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VerifyOtpErrorSaveTokenConsumer(this, services), VerifyOtpErrorConsumer)
}
