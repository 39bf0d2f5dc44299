/*
 * Copies the value of the EliginilityParameters passed at construction into
 * Services.l1SIMSSwapReason when invoked, throwing NullPointerException if that value is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.EliginilityParameters

internal class SetL1SimSwapReason(private val data: EliginilityParameters) : (Services) -> Unit {
    override operator fun invoke(service: Services) {
        service.l1SIMSSwapReason = data.value!!
    }
}
