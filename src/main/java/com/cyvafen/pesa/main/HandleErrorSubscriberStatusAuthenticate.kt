/*
 * Re-authenticates with the stored MSISDN and observes the result on the Android main thread.
 * Success goes to HandleErrorSubscriberStatusAuthSuccess, which saves the token and retries the
 * subscriber-status request, and failure goes to HandleErrorSubscriberStatusAuthFailure.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Lambda

internal class HandleErrorSubscriberStatusAuthenticate(val activity: MainActivity) : Lambda<Disposable>(1), Function1<Services, Disposable> {
    override fun invoke(services: Services): Disposable {
        // Only the success handler receives services; the failure handler needs just this
        // handler's activity.
        return AuthenticateInteractor(services.api, services.preferences).authenticate(services.preferences.retrieveMsisdn()).observeOn(AndroidSchedulers.mainThread()).subscribe(HandleErrorSubscriberStatusAuthSuccess(this, services), HandleErrorSubscriberStatusAuthFailure(this))
    }

}
