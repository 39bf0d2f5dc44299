package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object IdProofNumberGetter: (Services) -> String {

    /**
     * Reads the ID proof number from services, not from preferences.
     */
    override fun invoke(it: Services) = it.getIDProofNumber
}
