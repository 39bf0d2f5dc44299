/*
 * Returns Services.getIDProofNumber unchanged, read again on each invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyUserDetailsFragmentVerifyNidaIdproof1 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIDProofNumber
    }

}
