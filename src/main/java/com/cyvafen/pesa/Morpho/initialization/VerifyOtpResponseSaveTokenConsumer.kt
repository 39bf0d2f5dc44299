/*
 * On a successful authentication response, stores the session token and then calls the fragment's
 * VerifyOTP again with its entered OTP.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

internal class VerifyOtpResponseSaveTokenConsumer(
    private val action: VerifyOtpResponseAuthenticate,
    private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        // A null token throws here, before VerifyOTP runs.
        services.preferences.saveToken(it.sessionToken!!)
        action.fragment.VerifyOTP(action.fragment.enteredOTP)
    }
}
