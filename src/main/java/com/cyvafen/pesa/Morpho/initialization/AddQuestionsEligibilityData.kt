/*
 * Function object that returns the eligibility data already held by Services, for any
 * Services-based lookup.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.EligibilityData

object AddQuestionsEligibilityData : (Services) -> EligibilityData {
    override fun invoke(services: Services): EligibilityData = services.getEligibilityData
}
