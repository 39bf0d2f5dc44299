/*
 * Sets the SIM swap use case on the shared Services object to "NIDA_Verified".
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SIMSwapDiplomatFragmentHandleSimSwapEligibility10 : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.SIMSwapUseCase = "NIDA_Verified"
    }
}
