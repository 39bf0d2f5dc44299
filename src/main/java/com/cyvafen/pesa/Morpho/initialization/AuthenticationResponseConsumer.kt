/*
 * On success, saves the response's session token in preferences, which must not be null, then
 * calls the fragment's getOTP.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class AuthenticationResponseConsumer(
        private val fragment: ReRegVerifyOTPFragment,
        private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        services.preferences.saveToken(it.sessionToken!!)
        fragment.getOTP()
    }

}
