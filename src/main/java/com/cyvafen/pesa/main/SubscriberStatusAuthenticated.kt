/*
 * Stores the returned session token, then has the activity request subscriber status for its
 * MSISDN.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class SubscriberStatusAuthenticated(
    private val owner: SubscriberStatusAction,
    private val services: Services
) : Consumer<AuthenticationResponse> {

    override fun accept(it: AuthenticationResponse) {
        // A null token throws, so requestSubscriberStatus is never called.
        services.preferences.saveToken(it.sessionToken!!)
        owner.activity.requestSubscriberStatus(owner.activity.MSISDN)
    }
}
