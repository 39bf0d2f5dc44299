/*
 * Stores the session token from an authentication response, then has the fragment run its NIDA
 * verification.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class ResultsNidaErrorSaveToken(
    private val fragment: MoneyFragment,
    private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(t: AuthenticationResponse?) {
        // Throws if the response or its token is null.
        services.preferences.saveToken(t!!.sessionToken!!)
        fragment.verifyNida()
    }

}
