/*
 * After re-authentication succeeds, stores the new session token and then asks the fragment to
 * request user info again.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

class HandleUserInfoSuccess(private val action: HandleUserInfoErrorAction, private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        // A null sessionToken throws here, so the token is not saved and getUserInfo is not
        // called.
        services.preferences.saveToken(it.sessionToken!!)
        action.fragment.getUserInfo()
    }

}
