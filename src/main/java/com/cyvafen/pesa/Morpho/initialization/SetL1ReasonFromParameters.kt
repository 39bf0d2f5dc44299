/*
 * Copies the captured parameters' value into the Services SIM swap reason; a null value makes
 * invoke throw NullPointerException.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.EliginilityParameters

internal class SetL1ReasonFromParameters(private val data: EliginilityParameters) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.l1SIMSSwapReason = data.value!!
    }
}
