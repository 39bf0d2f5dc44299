package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Same lookup as NidaFpLessIdProofNumber: the ID proof number from services.
 */
object OnViewCreatedIdProofNumber : (Services) -> String {
    /**
     * Holds no state, so every call reads services' current getIDProofNumber.
     */
    override fun invoke(services: Services) = services.getIDProofNumber
}
