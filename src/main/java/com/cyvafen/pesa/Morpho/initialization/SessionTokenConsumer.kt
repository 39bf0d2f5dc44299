/*
 * Handles a successful authentication from DiplomatErrorHandler: it saves the session token, then
 * calls callApi on the handler's fragment.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

class SessionTokenConsumer(
    private val handler: DiplomatErrorHandler,
    private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(data: AuthenticationResponse) {
        // The token is saved before callApi runs. A null sessionToken throws NullPointerException,
        // and then callApi is never reached.
        services.preferences.saveToken(data.sessionToken!!)
        handler.fragment.callApi()
    }
}
