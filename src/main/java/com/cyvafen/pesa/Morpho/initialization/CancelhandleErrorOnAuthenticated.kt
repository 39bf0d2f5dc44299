/*
 * Handles a successful re-authentication by storing the new session token and then asking the
 * handler's fragment to cancel the reserved number.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

class CancelhandleErrorOnAuthenticated(private val handler : CancelHandleErrorAuthenticate, private val services: Services): Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        // The !! throws when the response has no session token, so the fragment call below is then
        // skipped.
        services.preferences.saveToken(it.sessionToken!!)
        handler.fragment.callCancelReserveNumber()
    }

}
