/*
 * Runs the same re-authentication for the MSISDN saved in preferences and delivers the outcome on
 * Android's main thread to two separate handler objects. One saves the new token and reloads the
 * fragment's reports; the other ignores the error.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Lambda

/**
 * Same flow as ReauthenticateAndReloadReports, with the handlers split into
 * ReportsFragmentHandleResponse61 and ReportsFragmentHandleResponse62. Returns the subscription's
 * Disposable.
 */
internal class ReportsFragmentHandleResponse6(val fragment: ReportsFragment) : Lambda<Disposable>(1), Function1<Services, Disposable> {
    /**
     * Passing this lets the success handler reach the fragment through the public fragment field.
     */
    override fun invoke(services: Services) =
            AuthenticateInteractor(services.api, services.preferences)
                    .authenticate(services.preferences.retrieveMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(

                            ReportsFragmentHandleResponse61(this,services), ReportsFragmentHandleResponse62)
}
