package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

internal class SetTempIdFromNida(private val responseStatus: ResponseStatusNIDA): (Services) -> Unit {

    override fun invoke(services: Services) = with(services) {
        // Copies the NIDA response id into the shared services tempID.
        tempID = responseStatus.id

    }

}
