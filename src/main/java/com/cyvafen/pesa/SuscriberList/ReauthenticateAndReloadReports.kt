/*
 * Authenticates again with the MSISDN stored in preferences and, on the Android main thread, saves
 * the returned session token and asks the reports fragment to fetch its data again; any error goes
 * to an empty handler and is dropped.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Lambda

internal class ReauthenticateAndReloadReports(private val fragment: ReportsFragment) : Lambda<Disposable>(1), Function1<Services, Disposable> {
    override fun invoke(services: Services) =
            AuthenticateInteractor(services.api, services.preferences)
                    .authenticate(services.preferences.retrieveMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                        // If the response has no session token, the !! throws here and the reload
                        // on the next line never runs.
                        services.preferences.saveToken(it.sessionToken!!)
                        fragment.getReportsData()
                    }, {})
}
