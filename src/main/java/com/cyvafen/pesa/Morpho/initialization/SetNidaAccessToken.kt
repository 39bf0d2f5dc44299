/*
 * Holds a NIDA response and, when invoked, copies its accessToken into Services.NIDAAccessToken,
 * so the response is kept now and applied later.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

internal class SetNidaAccessToken(private  val responseStatus: ResponseStatusNIDA) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.NIDAAccessToken = responseStatus.accessToken
    }

}
