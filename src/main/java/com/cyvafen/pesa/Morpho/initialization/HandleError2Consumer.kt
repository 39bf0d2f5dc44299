/*
 * Success consumer for HandleError2. It writes the session token to preferences and only then
 * calls the fragment's callReserveNNIM; a null token throws before that call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class HandleError2Consumer(
    private val handler: HandleError2,
    private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        services.preferences.saveToken(it.sessionToken!!)
        handler.fragment.callReserveNNIM()
    }
}
