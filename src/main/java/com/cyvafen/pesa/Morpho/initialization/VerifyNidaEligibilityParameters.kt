/*
 * Reads the eligibility parameter list from the shared Services instance, handing a null list back
 * to the caller unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.EliginilityParameters

internal object VerifyNidaEligibilityParameters : (Services) -> List<EliginilityParameters>? {
    override fun invoke(services: Services): List<EliginilityParameters>? {
        return services.getEligibilityData.parameters
    }
}
