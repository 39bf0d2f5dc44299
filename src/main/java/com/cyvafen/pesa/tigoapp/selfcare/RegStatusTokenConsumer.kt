/*
 * Handles a successful registration-status authentication. It saves the session token, then asks
 * the fragment to request status for its MSISDN.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class RegStatusTokenConsumer(
    private val owner: RegStatusAuthenticate,
    private val services: Services
) : Consumer<AuthenticationResponse> {

    /**
     * A null sessionToken makes !! throw, and RxJava passes that exception to the subscription's
     * error consumer.
     */
    override fun accept(response: AuthenticationResponse) =
        services.preferences.saveToken(response.sessionToken!!).also {
            // This runs only after saveToken returns.
            owner.fragment.requestStatus(owner.fragment.MSISDN )

        }
}
