/*
 * Builds an authentication call from the services' API and preferences for the stored MSISDN,
 * observes it on the Android main thread, and passes the outcome to the NIDA-error success and
 * failure consumers. Both get this handler to reach the fragment.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

// Re-authenticates, stores the new session token and then retries the NIDA verification.
class NewEntityNidaErrorAuthenticate(
    val fragment: NewEntityUpdateFragment
) : Function1<Services, Disposable> {

    /**
     * Returns the subscription's Disposable, which the caller can dispose to stop callbacks
     * reaching the fragment.
     */
    override fun invoke(fromservices: Services) = AuthenticateInteractor(
        fromservices.api,
        fromservices.preferences
    )
        .authenticate(fromservices.preferences.retrieveMsisdn())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            NewEntityNidaErrorAuthenticateSuccess(this, fromservices),
            NewEntityNidaErrorAuthenticateFailure(this)
        )
}
