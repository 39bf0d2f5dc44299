package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

class SetTempIdFromNida(private val responseStatus: ResponseStatusNIDA) : (Services) -> Unit {

    override fun invoke(services: Services) {
        // Copies the NIDA response id into services.tempID, replacing any earlier value.
        services.tempID = responseStatus.id
    }
}
