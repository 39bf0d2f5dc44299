/*
 * Turns a Services bundle into a running authentication subscription whose results go to the error
 * consumer and ignorer defined alongside it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

// Re-authenticates with the stored MSISDN, then retries creating the subscriber.
class CreateSubscriberErrorAuthenticator(val fragment: VerifyUserDetailsFragment) : ((Services) -> Disposable) {

    /**
     * Results move to the Android main thread because the consumer calls into the fragment, and
     * the returned Disposable lets the caller cancel the request.
     */
    override fun invoke(services: Services): Disposable =
        AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CreateSubscriberErrorConsumer(this, services), CreateSubscriberErrorIgnorer)
}
