/*
 * Success handler for SendOtpAuthenticate that stores the session token and then asks the action's
 * fragment to send the OTP.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

internal class SendOtpSaveTokenConsumer(
    private val action: SendOtpAuthenticate,
    private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        // A null sessionToken throws here, so sendOTP is not reached.
        services.preferences.saveToken(it.sessionToken!!)
        action.fragment.sendOTP()
    }
}
