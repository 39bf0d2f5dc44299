/*
 * Handles a successful authentication by saving its session token and then asking the fragment for
 * personal info again; a null sessionToken throws before either step.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

internal class SelfCareUserInfoSaveToken(

    private val handler: SelfCareUserInfoErrorHandler,
    private val services: Services

) : Consumer<AuthenticationResponse> {

    override fun accept(it: AuthenticationResponse) {
        // The token is saved first, so it is already in preferences when getPersonalInfo runs.
        services.preferences.saveToken(it.sessionToken!!)
        handler.fragment.getPersonalInfo()
    }

}
