/*
 * When authentication succeeds, saves the returned session token to preferences and then makes the
 * handler's fragment call its API again.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class DiplomatErrorAuthenticateSuccessConsumer(
    private val handler: DiplomatErrorAuthenticateFunction,
    private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        // The token is stored before callApi runs; a null sessionToken throws here, so callApi is
        // not reached.
        services.preferences.saveToken(it.sessionToken!!)
        handler.fragment.callApi()
    }
}
