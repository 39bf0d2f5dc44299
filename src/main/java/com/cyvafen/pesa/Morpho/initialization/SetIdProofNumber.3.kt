package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.EliginilityParameters

internal class SetIdProofNumber(private val data: EliginilityParameters) : (Services) -> Unit {
    override operator fun invoke(service: Services) {
        // Copies data.value with no null check, unlike the status and reason setters.
        service.iDProofNumber = data.value
    }
}
