/*
 * RxJava consumer for an authentication response that stores the session token, then calls the
 * fragment's verifyNida.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class SaveTokenConsumer<T>(private val fragment: ReRegNIDAVerificationFragment, private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(authenticationResponse: AuthenticationResponse) {
        // The token is saved before verifyNida runs, and a null sessionToken throws here, so
        // verification never starts.
        services.preferences.saveToken(authenticationResponse.sessionToken!!)
        fragment.verifyNida()
    }
}
