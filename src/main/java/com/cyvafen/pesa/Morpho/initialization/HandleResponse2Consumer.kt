/*
 * Success consumer for HandleResponse2. It saves the session token to preferences before it calls
 * the fragment's callReserveNNIM, so that call follows the store; a null token throws first.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class HandleResponse2Consumer(
    private val handler: HandleResponse2,
    private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        services.preferences.saveToken(it.sessionToken!!)
        handler.fragment.callReserveNNIM()
    }
}
