/*
 * Builds an authentication call from the services' API and preferences for the stored MSISDN,
 * delivers its result on the Android main thread, and sends it to the DataError success and
 * failure consumers. Each consumer holds this handler so it can reach the fragment.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

// Re-authenticates, stores the new session token and then reloads the user details.
class NewEntityNidaDataErrorAuthenticate(
    val fragment: NewEntityUpdateFragment
) : Function1<Services, Disposable> {

    /**
     * The subscription's Disposable is returned; disposing it stops either consumer from touching
     * the fragment.
     */
    override fun invoke(fromservices: Services) = AuthenticateInteractor(
        fromservices.api,
        fromservices.preferences
    )
        .authenticate(fromservices.preferences.retrieveMsisdn())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            NewEntityNidaDataErrorAuthenticateSuccess(this, fromservices),
            NewEntityNidaDataErrorAuthenticateFailure(this))
}
