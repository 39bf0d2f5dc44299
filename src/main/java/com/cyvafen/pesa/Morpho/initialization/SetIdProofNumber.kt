package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal class SetIdProofNumber(private val idProofNumber: String): (Services) -> Unit {

    override fun invoke(services: Services) {
        // Overwrites the shared proof number with the value given at construction.
        services.IDProofNumber = idProofNumber

    }

}
