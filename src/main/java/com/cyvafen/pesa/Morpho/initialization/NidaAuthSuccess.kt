/*
 * Success consumer for NidaVerifyAction's authentication: it stores the returned session token,
 * then asks the fragment to run its NIDA verification; a null token throws.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class NidaAuthSuccess(private val action: NidaVerifyAction, private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        with(services) {
            preferences.saveToken(it.sessionToken!!)
            action.fragment.verifyNida()
        }
    }
}
