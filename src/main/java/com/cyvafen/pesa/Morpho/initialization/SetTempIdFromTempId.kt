/*
 * Keeps a ResponseStatusNIDA from construction and, on each invoke, assigns its tempId, not its
 * id, to tempID on Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

internal class SetTempIdFromTempId(private val responseStatus: ResponseStatusNIDA) :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        services.tempID = responseStatus.tempId
    }
}
