/*
 * Authenticates the MSISDN stored in preferences and delivers the result on the Android main
 * thread. A success goes to SessionTokenConsumer and a failure goes to DiplomatErrorConsumer, and
 * each gets this handler so it can reach the fragment.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class DiplomatErrorHandler(val fragment: SIMSwapDiplomatFragment) :  (Services ) -> Disposable {
    override fun invoke(services: Services): Disposable = AuthenticateInteractor(
        services.api,
        services.preferences
    )
        .authenticate(services.preferences.retrieveMsisdn())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(SessionTokenConsumer(this, services), DiplomatErrorConsumer(this))
}
