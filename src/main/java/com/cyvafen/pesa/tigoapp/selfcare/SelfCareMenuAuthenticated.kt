/*
 * On successful authentication, saves the returned session token and then has the fragment load
 * the self-care menu; a null response or token throws first.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class SelfCareMenuAuthenticated(private val fragment: TigoAppSelfCareFragment,
                                         private val services: Services) : Consumer<AuthenticationResponse> {


    override fun accept(it: AuthenticationResponse?) {
        services.preferences.saveToken(it!!.sessionToken!!)
        fragment.getSelfCareMenuSync()
    }
}
