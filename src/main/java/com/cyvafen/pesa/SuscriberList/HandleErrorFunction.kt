/*
 * Re-authenticates the stored MSISDN on behalf of a ReportsFragment and returns the subscription's
 * Disposable so the caller can cancel it. Results are delivered on the Android main thread. On
 * success, HandleErrorAuthConsumer saves the new token and reloads the fragment's reports.
 * Failures go to HandleErrorIgnoreConsumer and are dropped.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class HandleErrorFunction(val fragment: ReportsFragment) : Function1<Services, Disposable> {
    override fun invoke(services: Services): Disposable {
        return AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HandleErrorAuthConsumer(this@HandleErrorFunction, services),
                        HandleErrorIgnoreConsumer())

    }
}
