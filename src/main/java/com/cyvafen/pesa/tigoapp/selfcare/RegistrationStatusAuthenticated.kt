/*
 * On successful authentication before a registration-status check, saves the returned session
 * token, then has the fragment request status for its msisdn. A null response or token throws
 * before either step.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class RegistrationStatusAuthenticated(private val fragment: TigoAppSelfCareFragment,
                                               private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse?) {

        services.preferences.saveToken(it!!.sessionToken!!)
        fragment.requestStatus(fragment.msisdn)
    }
}
