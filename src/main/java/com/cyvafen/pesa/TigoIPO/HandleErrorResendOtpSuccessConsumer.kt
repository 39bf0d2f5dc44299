/*
 * After re-authentication succeeds, stores the new session token and then resends the OTP, passing
 * in the fragment's txtError.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

internal class HandleErrorResendOtpSuccessConsumer(
    private val action: HandleErrorResendOtpAction,
    private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(authenticationResponse: AuthenticationResponse) {
        // The token is saved before resendOTP runs; a null sessionToken throws, and no resend
        // happens.
        services.preferences.saveToken(authenticationResponse.sessionToken!!)
        action.fragment.resendOTP(action.fragment.txtError)
    }
}
