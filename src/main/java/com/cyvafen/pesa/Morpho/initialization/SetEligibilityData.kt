/*
 * Keeps an eligibility response and, when invoked, stores its data in Services.eligibilityData.
 * Null data throws NullPointerException.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility

class SetEligibilityData(private val it: ResponseStatusSIMEligibility) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.eligibilityData = it.data!!
    }
}
