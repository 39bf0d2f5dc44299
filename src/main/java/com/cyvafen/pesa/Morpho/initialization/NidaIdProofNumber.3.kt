package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaIdProofNumber : (Services) -> String {
    override fun invoke(services: Services): String {
        // Reads the current value on each call; nothing is kept here.
        return services.getIDProofNumber
    }
}
