package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object IdProofNumberGetter : (Services) -> String {

    /**
     * Reads getIDProofNumber on each call; the value is not cached.
     */
    override fun invoke(p1: Services) = p1.getIDProofNumber

}
