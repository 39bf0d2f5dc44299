/*
 * Success consumer for the authentication call. It saves the returned session token and then asks
 * the fragment to verify NIDA.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

internal class BulkUploadNidaErrorAuthenticateSuccess(
    private val outer: BulkUploadNidaErrorAuthenticate,
    private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        // The token is saved before verifyNida runs. A null sessionToken throws here, and
        // verifyNida is then not called.
        services.preferences.saveToken(it.sessionToken!!)
        outer.fragment.verifyNida()
    }

}
