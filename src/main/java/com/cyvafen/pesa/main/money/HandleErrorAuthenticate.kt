/*
 * Re-authenticates using the msisdn read from preferences and delivers the result on the Android
 * main thread. A successful response goes to HandleErrorSaveToken, which saves the token and
 * refreshes the fragment's bundle purchase. Any error goes to HandleErrorIgnore and is dropped.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class HandleErrorAuthenticate(
    val fragment: MoneyFragment
): (Services) -> Disposable {
    /**
     * The returned Disposable lets the caller cancel the pending request.
     */
    override fun invoke(services: Services): Disposable {
        return AuthenticateInteractor(services.api,
            services.preferences
        )
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                HandleErrorSaveToken(
                    this,
                    services
                ),
                HandleErrorIgnore
            )
    }

}
