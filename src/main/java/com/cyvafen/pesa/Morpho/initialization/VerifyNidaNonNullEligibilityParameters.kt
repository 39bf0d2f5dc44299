/*
 * Returns the eligibility parameter list from Services, asserting that it is present, so a null
 * list throws NullPointerException at the !! operator.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.EliginilityParameters

internal object VerifyNidaNonNullEligibilityParameters : (Services) -> List<EliginilityParameters> {
    override fun invoke(services: Services): List<EliginilityParameters> {
        return services.getEligibilityData.parameters!!
    }
}
