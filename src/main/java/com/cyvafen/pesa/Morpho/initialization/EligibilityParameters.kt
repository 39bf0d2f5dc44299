/*
 * Returns the parameter list from the Services eligibility data and passes a null list through, so
 * callers must handle a missing list.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.EliginilityParameters

internal object EligibilityParameters : (Services) -> List<EliginilityParameters>? {

    override fun invoke(services: Services): List<EliginilityParameters>? {
        return services.getEligibilityData.parameters
    }

}
