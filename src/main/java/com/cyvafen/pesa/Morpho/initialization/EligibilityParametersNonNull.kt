/*
 * Returns the eligibility parameter list and asserts with !! that it is not null, so a null list
 * throws NullPointerException inside this call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.EliginilityParameters

internal object EligibilityParametersNonNull : (Services) -> List<EliginilityParameters> {

    override fun invoke(services: Services): List<EliginilityParameters> {
        return services.getEligibilityData.parameters!!
    }

}
