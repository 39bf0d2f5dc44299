/*
 * Re-authenticates with the MSISDN from preferences and observes the result on the Android main
 * thread. A success goes to HandleErrorRegStatusAuthSuccess, which saves the token and retries the
 * status request, and an error goes to HandleErrorRegStatusAuthFailure.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Lambda

internal class HandleErrorRegStatusAuthenticate(val activity: MainActivity) : Lambda<Disposable>(1), Function1<Services, Disposable> {
    override fun invoke(services: Services): Disposable {
        // The returned Disposable lets the caller cancel the request.
        return AuthenticateInteractor(services.api, services.preferences).authenticate(services.preferences.retrieveMsisdn()).observeOn(AndroidSchedulers.mainThread()).subscribe(HandleErrorRegStatusAuthSuccess(this, services), HandleErrorRegStatusAuthFailure(this, services))
    }

}
