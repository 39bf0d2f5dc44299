/*
 * Re-authenticates the stored msisdn, then hands the result to the email-error success and failure
 * consumers on the Android main thread.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class HandleEmailErrorAction(val fragment: AddModifyEmailFragment) : Function1<Services, Disposable> {
    /**
     * The returned Disposable lets the caller cancel the request. The success consumer gets the
     * fragment and services, and the failure consumer gets only the fragment.
     */
    override fun invoke(services: Services): Disposable = AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HandleEmailErrorSuccess(fragment, services),
                    HandleEmailErrorFailure(fragment))
}
