/*
 * Handles a successful authentication response: stores its session token in preferences, then
 * calls confirmEmail on the fragment.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

class HandleEmailErrorSuccess(
        private val fragment: AddModifyEmailFragment,
        private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        // A null sessionToken throws here, so confirmEmail is not reached.
        services.preferences.saveToken(it.sessionToken!!)
        fragment.confirmEmail()
    }
}
