/*
 * Returns the identity proof number held by the given Services, read again on every call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object IdProofNumberGetter : (Services) -> String {
    /**
     * Retrieves the Identity Proof Number.
     */
    override fun invoke(mServices: Services): String = mServices.getIDProofNumber
}
