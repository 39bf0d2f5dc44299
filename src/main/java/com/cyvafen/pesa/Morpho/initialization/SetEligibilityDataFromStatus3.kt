/*
 * Stores the captured response's data as the Services eligibility data when invoked, throwing
 * NullPointerException if the data is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility

internal class SetEligibilityDataFromStatus3(private val responseStatus: ResponseStatusSIMEligibility) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.eligibilityData = responseStatus.data!!
    }
}
