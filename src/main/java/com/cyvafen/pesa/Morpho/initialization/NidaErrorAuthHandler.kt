/*
 * Authenticates the stored MSISDN and delivers the result on the main thread to
 * NidaAuthSuccessConsumer or NidaAuthErrorConsumer, which both act on this handler's fragment; the
 * caller receives the Disposable.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class NidaErrorAuthHandler(
    val fragment: ConfirmMsisdnBulkNIDACheckFragment
) : (Services) -> Disposable {

    override fun invoke(services: Services) =
        AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NidaAuthSuccessConsumer(this, services), NidaAuthErrorConsumer(this))
}
