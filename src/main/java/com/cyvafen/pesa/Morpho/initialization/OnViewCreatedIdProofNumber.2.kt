package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Same lookup as NidaFPlessIdProofNumber: the ID proof number from services.
 */
object OnViewCreatedIdProofNumber : Function1<Services, String> {
    override fun invoke(services: Services) = services.getIDProofNumber
}
