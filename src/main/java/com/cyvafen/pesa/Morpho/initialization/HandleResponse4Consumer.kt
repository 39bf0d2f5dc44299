/*
 * Success consumer for HandleResponse4. It stores the session token in preferences and then calls
 * the fragment's callReserveNNIM; a null token throws before that call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class HandleResponse4Consumer(
    private val handler: HandleResponse4,
    private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        services.preferences.saveToken(it.sessionToken!!)
        handler.fragment.callReserveNNIM()
    }
}
