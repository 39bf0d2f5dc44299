/*
 * Keeps a ResponseStatusNIDA from construction and, on each invoke, assigns its id to the tempID
 * property of the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

internal class SetTempIdFromId(private val responseStatus: ResponseStatusNIDA) :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        services.tempID = responseStatus.id
    }
}
