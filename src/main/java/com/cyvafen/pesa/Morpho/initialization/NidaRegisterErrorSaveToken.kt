/*
 * Success callback for the authentication started by NidaRegisterErrorAuthenticate, which saves
 * the session token and then retries re-registration verification with the entered OTP.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

internal class NidaRegisterErrorSaveToken(val owner: NidaRegisterErrorAuthenticate,val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(
        it: AuthenticationResponse
    ) {

        // The !! throws if the response carries no session token.
        services.preferences.saveToken(it.sessionToken!!)

        // A null context means the fragment is detached, so the retry is skipped.
        if (owner.fragment.context != null) {
            owner.fragment.verifyReRegistration(owner.fragment.enteredOTP)
        }

    }
}
