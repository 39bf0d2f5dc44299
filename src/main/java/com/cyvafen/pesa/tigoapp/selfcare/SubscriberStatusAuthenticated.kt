/*
 * On successful authentication, saves the returned session token before having the fragment
 * request subscriber status for its msisdn; a null response or token throws first.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class SubscriberStatusAuthenticated(private val fragment: TigoAppSelfCareFragment,
                                             private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse?) {

        services.preferences.saveToken(it!!.sessionToken!!)
        fragment.requestSubscriberStatus(fragment.msisdn)
    }
}
