package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Exposes the ID proof number as a function of Services.
 */
internal object IdProofNumber : (Services) -> String {
    override fun invoke(services: Services) = services.getIDProofNumber

}
