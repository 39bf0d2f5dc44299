package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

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

/**
 * Runs once re-authentication before an OTP check succeeds: stores the new token, then verifies the
 * entered OTP again.
 */
internal class HandleErrorOtpSuccessConsumer(
    private val action: HandleErrorOtpAction,
    private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(authenticationResponse: AuthenticationResponse) {
        // A null sessionToken throws here and the OTP is not verified.
        services.preferences.saveToken(authenticationResponse.sessionToken!!)
        action.fragment.verifyOTP(action.fragment.getEnteredOTP())
    }
}
