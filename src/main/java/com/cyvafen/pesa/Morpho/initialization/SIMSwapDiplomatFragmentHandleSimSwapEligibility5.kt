/*
 * Overwrites l1SIMSSwapReason on the shared Services object with an empty string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SIMSwapDiplomatFragmentHandleSimSwapEligibility5 : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.l1SIMSSwapReason = ""
    }
}
