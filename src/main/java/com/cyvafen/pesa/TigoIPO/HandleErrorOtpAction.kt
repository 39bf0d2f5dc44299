package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Re-authenticates with the number from retrieveMsisdn. The caller keeps the returned Disposable
 * to cancel the request.
 */
internal class HandleErrorOtpAction(val fragment: TigoIPOKYCFragment) : (Services) -> Disposable {
    override fun invoke(services: Services): Disposable {
        // Both consumers touch fragment views, so results are observed on the main thread.
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HandleErrorOtpSuccessConsumer(this, services), HandleErrorOtpFailureConsumer(this))
    }
}
