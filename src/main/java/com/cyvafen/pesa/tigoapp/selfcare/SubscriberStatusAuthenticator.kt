/*
 * Authenticates the MSISDN saved in preferences and delivers the result on the Android main
 * thread. There, SubscriberStatusAuthenticated saves the token and re-requests subscriber status,
 * or SubscriberStatusFailed reports the error. The caller owns the returned Disposable and
 * disposes it to cancel.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.fromServices

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class SubscriberStatusAuthenticator(private val fragment: TigoAppSelfCareFragment) : (Services) -> Disposable {
    override fun invoke(services: Services) =
            AuthenticateInteractor(services.api, services.preferences).authenticate(services.preferences.retrieveMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SubscriberStatusAuthenticated(fragment, services),
                            SubscriberStatusFailed(fragment))
}
