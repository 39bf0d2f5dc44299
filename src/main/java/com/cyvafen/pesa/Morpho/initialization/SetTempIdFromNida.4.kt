package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

/**
 * The tempId is captured at construction and stored on Services when invoked.
 */
internal class SetTempIdFromNida(private val responseStatus: ResponseStatusNIDA) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.tempID = responseStatus.tempId
    }

}
