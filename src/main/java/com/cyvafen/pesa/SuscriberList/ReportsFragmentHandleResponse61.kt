/*
 * Success handler for ReportsFragmentHandleResponse6: it stores the new session token and then
 * asks the outer object's fragment to fetch report data; a null token makes the !! throw before
 * the reload.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

internal class ReportsFragmentHandleResponse61(private val outer: ReportsFragmentHandleResponse6,private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
                        services.preferences.saveToken(it.sessionToken!!)
                        outer.fragment.getReportsData()
                    }
}
