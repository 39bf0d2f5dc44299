/*
 * Copies the captured parameter's value into l1SIMSSwapStatus on Services. The !! throws if that
 * value is null at invoke time.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.EliginilityParameters

class SIMSwapDiplomatFragmentHandleSimSwapEligibility3(private val data: EliginilityParameters) :
    (Services) -> Unit {
    override fun invoke(it: Services) {
        it.l1SIMSSwapStatus = data.value!!
    }
}
