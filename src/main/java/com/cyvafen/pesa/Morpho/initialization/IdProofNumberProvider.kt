package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns the services' getIDProofNumber unchanged and is declared non-null.
 */
object IdProofNumberProvider : (Services) -> String {
    override fun invoke(services: Services) = services.getIDProofNumber

}
