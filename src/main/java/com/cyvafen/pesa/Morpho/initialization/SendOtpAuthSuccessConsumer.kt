/*
 * Success consumer for SendOtpErrorAuthAction's authentication: stores the returned session token
 * in preferences before calling the fragment's sendOTP, so the token is saved by the time sending
 * starts.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

class SendOtpAuthSuccessConsumer(fragment: SIMSwapFragment, services: Services): Consumer<AuthenticationResponse> {
    private val fragment: SIMSwapFragment = fragment
    private val services: Services = services
    override fun accept(authenticationResponse: AuthenticationResponse) {
        services.preferences.saveToken(authenticationResponse.sessionToken!!)
        fragment.sendOTP()
    }
}
