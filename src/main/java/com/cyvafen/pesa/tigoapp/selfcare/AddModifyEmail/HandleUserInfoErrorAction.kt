/*
 * Re-authenticates the stored msisdn, then passes this action to the user-info success and failure
 * consumers on the Android main thread.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class HandleUserInfoErrorAction(val fragment: AddModifyEmailFragment) : Function1<Services, Disposable> {
    /**
     * Both consumers reach the fragment through this action's fragment property.
     */
    override fun invoke(services: Services): Disposable = AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HandleUserInfoSuccess(this, services),
                    HandleUserInfoFailure(this))

}
