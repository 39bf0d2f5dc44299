/*
 * On successful re-authentication, saves the session token, then has the action's fragment create
 * the subscriber.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class ErrorSaveTokenConsumer(private val action: ErrorAuthenticateAction, private val services: Services) : Consumer<AuthenticationResponse> {

    override fun accept(it: AuthenticationResponse) {
        // A null sessionToken throws here, skipping both steps.
        services.preferences.saveToken(it.sessionToken!!)
        action.fragment.callCreateSubscriber()
    }
}
