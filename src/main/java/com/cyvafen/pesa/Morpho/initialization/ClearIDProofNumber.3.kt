package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearIDProofNumber : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Writes an empty string to the ID proof number, not null.
        services.setIDProofNumber("")
    }
}
