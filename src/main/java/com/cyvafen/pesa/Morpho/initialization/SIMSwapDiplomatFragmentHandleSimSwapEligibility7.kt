/*
 * Turns damagedSwapEnabled off for the shared Services object when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SIMSwapDiplomatFragmentHandleSimSwapEligibility7 : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.damagedSwapEnabled = false
    }
}
