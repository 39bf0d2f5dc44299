package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Clears by assigning an empty string; null is never assigned here.
 */
object ClearIdProofNumber : (Services) -> Unit{
    override fun invoke(services: Services) {
        services.IDProofNumber = ""
    }
}
