/*
 * Returns getIDProofNumber from the given services each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaVerificationFpLessIdProof : (Services) -> String {
    override fun invoke(services: Services) = services.getIDProofNumber
}
