/*
 * Handles a successful subscriber-status authentication. It saves the session token, then asks the
 * fragment to request subscriber status for its MSISDN.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class SubscriberStatusTokenConsumer(
    private val owner: SubscriberStatusAuthenticate,
    private val services: Services
) : Consumer<AuthenticationResponse> {

    /**
     * A null sessionToken makes !! throw, and RxJava passes that exception to the subscription's
     * error consumer.
     */
    override fun accept(response: AuthenticationResponse) =
        services.preferences.saveToken(response.sessionToken!!).also {
            // This runs only after saveToken has returned.
            owner.fragment.requestSubscriberStatus(owner.fragment.MSISDN)
        }
}
