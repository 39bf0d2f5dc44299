/*
 * Puts the captured response's eligibility data on Services. The !! raises NullPointerException
 * when that data is null, so call it only when data exists.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility

class SIMSwapDiplomatFragmentHandleSimSwapEligibility8(private val responseStatus: ResponseStatusSIMEligibility) : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.eligibilityData = responseStatus.data!!
    }

}
