/*
 * Runs authentication for the stored MSISDN and sends the result to two consumers: the success
 * consumer saves the session token, and the error consumer shows a dialog on the fragment.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/** Re-authenticates the stored MSISDN, saving the new session token or showing the error. */
class HandleErrorAutoBarRequest(val fragment: ConfirmMsisdnBulkNIDACheckFragment) : (Services) -> Disposable {
    /**
     * The caller owns the returned Disposable. Results are observed on the Android main thread, so
     * the error consumer may touch the fragment's UI.
     */
    override fun invoke(services: Services): Disposable = AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    HandleErrorAutoBarResponseConsumer(services),
                    HandleErrorAutoBarErrorConsumer(this)
            )
}
