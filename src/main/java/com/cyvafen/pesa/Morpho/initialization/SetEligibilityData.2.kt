package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility

internal class SetEligibilityData(private val responseStatus: ResponseStatusSIMEligibility) : (Services) -> Unit {
    override operator fun invoke(service: Services) {
        // responseStatus.data must be non-null when invoked, or !! throws NullPointerException.
        service.eligibilityData = responseStatus.data!!
    }
}
