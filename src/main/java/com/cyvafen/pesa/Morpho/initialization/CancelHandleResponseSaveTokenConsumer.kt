/*
 * Success handler for CancelHandleResponseAuthenticate. It saves the session token from the
 * response, then has the owner's fragment call callCancelReserveNumber.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class CancelHandleResponseSaveTokenConsumer(private val owner: CancelHandleResponseAuthenticate, private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(response: AuthenticationResponse) {
        // The !! throws when sessionToken is null, which stops the cancel call below from running.
        services.preferences.saveToken(response.sessionToken!!)
        owner.fragment.callCancelReserveNumber()
    }
}
