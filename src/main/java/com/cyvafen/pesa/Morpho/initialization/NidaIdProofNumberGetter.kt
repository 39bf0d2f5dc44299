/*
 * Reads getIDProofNumber from Services, giving the same value as NidaIdProofGetter for the same
 * Services state.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/** From NIDACheckFragment.nidaVevificationFPless. */
@Suppress("PrivatePropertyName")
internal object NidaIdProofNumberGetter : (Services) -> String {
    /**
     * Retrieves the Identity Proof Number.
     */
    override fun invoke(services: Services): String {

        return services.getIDProofNumber
    }
}
