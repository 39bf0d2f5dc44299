/*
 * Success handler for a re-authentication tied to ReportsFragmentHandleResponse6. It saves the
 * returned session token and then reloads the reports of that holder's fragment.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class HandleResponseAuthConsumer(private val outer: ReportsFragmentHandleResponse6,
                                          private val services: Services) :
        Consumer<AuthenticationResponse> {

    override fun accept(it: AuthenticationResponse) {
        // A null sessionToken throws a NullPointerException here, before anything is saved.
        services.preferences.saveToken(it.sessionToken!!)
        outer.fragment.getReportsData()

    }
}
