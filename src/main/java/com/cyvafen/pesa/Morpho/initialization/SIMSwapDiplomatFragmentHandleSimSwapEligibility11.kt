/*
 * Stores the eligibility data from the captured response on Services. The !! throws
 * NullPointerException if that data is null, so invoke this only when the data is present.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility

class SIMSwapDiplomatFragmentHandleSimSwapEligibility11(private val responseStatus: ResponseStatusSIMEligibility) : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.eligibilityData = responseStatus.data!!
    }

}
