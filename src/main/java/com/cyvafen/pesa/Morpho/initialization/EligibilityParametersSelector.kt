/*
 * Maps a Services instance to its eligibility parameter list, throwing NullPointerException when
 * eligibilityData or its parameters is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.EliginilityParameters

internal object EligibilityParametersSelector : (Services) -> List<EliginilityParameters> {

    override fun invoke(services: Services): List<EliginilityParameters> {
        return services.eligibilityData!!.parameters!!
    }
}
