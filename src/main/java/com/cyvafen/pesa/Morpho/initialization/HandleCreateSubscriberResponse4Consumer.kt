/*
 * Success consumer for HandleCreateSubscriberResponse4. It saves the new session token to
 * preferences first, so the token is already stored when the fragment's callReserveNNIM starts.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class HandleCreateSubscriberResponse4Consumer(
    private val handler: HandleCreateSubscriberResponse4,
    private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        services.preferences.saveToken(it.sessionToken!!)
        handler.fragment.callReserveNNIM()
    }
}
