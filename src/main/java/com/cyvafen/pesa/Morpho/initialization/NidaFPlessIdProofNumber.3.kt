package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns the ID proof number held by services, unchanged.
 */
object NidaFPlessIdProofNumber : Function1<Services, String> {
    override fun invoke(services: Services) = services.getIDProofNumber
}
