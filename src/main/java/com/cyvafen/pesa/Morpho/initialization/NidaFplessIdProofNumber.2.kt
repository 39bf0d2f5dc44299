package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaFplessIdProofNumber : (Services) -> String {

    /**
     * Reads the ID proof number held on Services, not from preferences.
     */
    override fun invoke(services: Services) = services.getIDProofNumber
}
