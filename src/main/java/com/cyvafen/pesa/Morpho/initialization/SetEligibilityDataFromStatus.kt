/*
 * Holds an eligibility status response and, when invoked, stores its data in Services; invoking
 * throws NullPointerException if that data is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility

internal class SetEligibilityDataFromStatus(private val responseStatus: ResponseStatusSIMEligibility) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.eligibilityData = responseStatus.data!!
    }
}
