/*
 * Stores the session token from a successful authentication, then calls sendOTP on the fragment. A
 * null sessionToken throws before sending.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class OnBoardSendOtpAuthenticateSuccess(private val fragment: OnBoardNumberFragment, private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        services.preferences.saveToken(it.sessionToken!!)
        fragment.sendOTP()
    }
}
