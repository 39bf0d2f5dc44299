/*
 * Holds a NIDA response and, when invoked, copies its tempId into Services.tempID, so the response
 * is kept now and applied later.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

internal class SetNidaTempId(private  val responseStatus: ResponseStatusNIDA) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.tempID = responseStatus.tempId
    }

}
