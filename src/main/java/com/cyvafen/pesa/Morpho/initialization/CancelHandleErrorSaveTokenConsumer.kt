/*
 * Success handler for CancelHandleErrorAuthenticate: it saves the returned session token, then
 * calls callCancelReserveNumber on the owner's fragment.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class CancelHandleErrorSaveTokenConsumer(private val owner: CancelHandleErrorAuthenticate, private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(response: AuthenticationResponse) {
        // The !! throws before the cancel call when sessionToken is null, so the cancel only runs
        // once a token is saved.
        services.preferences.saveToken(response.sessionToken!!)
        owner.fragment.callCancelReserveNumber()
    }
}
