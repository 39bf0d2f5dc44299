/*
 * On successful authentication, stores the session token and then verifies the OTP currently
 * entered in the owning fragment.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

internal class VerifyOtpResponseAuthenticateSuccess(val outer: VerifyOtpResponseAuthenticate, val services : Services) : Consumer<AuthenticationResponse> {
    override fun accept(response: AuthenticationResponse) {

        // The `!!` throws on a missing token, which skips verification.
        services.preferences.saveToken(response.sessionToken!!)
        // enteredOTP is read when authentication succeeds, not when the request starts.
        outer.fragment.VerifyOTP(outer.fragment.enteredOTP)

    }
}
