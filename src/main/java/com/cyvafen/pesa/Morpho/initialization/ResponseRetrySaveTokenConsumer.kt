/*
 * On successful re-authentication, saves the session token, then asks the action's fragment to
 * create the subscriber.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class ResponseRetrySaveTokenConsumer(private val action: ResponseAuthenticateAction, private val services: Services) : Consumer<AuthenticationResponse> {

    override fun accept(it: AuthenticationResponse) {
        // A null sessionToken throws here, so neither the save nor the subscriber call happens.
        services.preferences.saveToken(it.sessionToken!!)
        action.fragment.callCreateSubscriber()
    }
}
