/*
 * Success handler for CancelHandleResponseAuthenticateFallback. It stores the returned session
 * token first, then calls callCancelReserveNumber on the owner's fragment, so the cancel runs with
 * the new token saved.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class CancelHandleResponseFallbackSaveTokenConsumer(private val owner: CancelHandleResponseAuthenticateFallback, private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(response: AuthenticationResponse) {
        // A null sessionToken makes !! throw here, and the cancel call below is then never
        // reached.
        services.preferences.saveToken(response.sessionToken!!)
        owner.fragment.callCancelReserveNumber()
    }
}
