/*
 * Supplies the ID proof number read from the Services object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

class NidaVerificationFpIdProof : (Services) -> String {
    override fun invoke(objects: Services) = objects.getIDProofNumber
}
