/*
 * Turns damagedSwapEnabled on for the shared Services object when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SIMSwapDiplomatFragmentHandleSimSwapEligibility6 : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.damagedSwapEnabled = true
    }
}
