/*
 * On successful authentication, stores the session token and then asks the owning fragment to send
 * the OTP.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

internal class SendOtpResponseAuthenticateSuccess(val outer: SendOtpResponseAuthenticate, val services : Services) : Consumer<AuthenticationResponse> {
    override fun accept(response: AuthenticationResponse) {
        // The `!!` throws if the response has no token, so sendOTP is then never reached.
        services.preferences.saveToken(response.sessionToken!!)
        outer.fragment.sendOTP()

    }
}
