/*
 * Stores the returned session token, then has the activity request status for its MSISDN.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class RegistrationStatusAuthenticated(
        private val owner: RegistrationStatusAction,
        private val services: Services
) : Consumer<AuthenticationResponse> {

    override fun accept(it: AuthenticationResponse) {
        // A null token throws here, so requestStatus is never reached.
        services.preferences.saveToken(it.sessionToken!!)
        owner.activity.requestStatus(owner.activity.MSISDN)
    }
}
