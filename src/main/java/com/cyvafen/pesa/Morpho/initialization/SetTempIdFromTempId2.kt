/*
 * Keeps a ResponseStatusNIDA and on invoke assigns its tempId to tempID on Services, as
 * SetTempIdFromTempId does.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

internal class SetTempIdFromTempId2(private val responseStatus: ResponseStatusNIDA) :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        services.tempID = responseStatus.tempId
    }
}
