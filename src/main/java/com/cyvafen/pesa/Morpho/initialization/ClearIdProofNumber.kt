package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearIdProofNumber : (Services) -> Unit {

    override fun invoke(services: Services) {
        // Resets the shared proof number until SetIdProofNumber writes it again.
        services.IDProofNumber = ""
    }
}
