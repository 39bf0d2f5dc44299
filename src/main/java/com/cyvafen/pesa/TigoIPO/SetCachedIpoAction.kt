/*
 * Holds an IPO response and, when invoked, replaces services.cachedIPO with its mResponse,
 * overwriting any earlier value.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TigoappIPOResponse

class SetCachedIpoAction(private val responseStatus : TigoappIPOResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIPO = responseStatus.mResponse
    }
}
