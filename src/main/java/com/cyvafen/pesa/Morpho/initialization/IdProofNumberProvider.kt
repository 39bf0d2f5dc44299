/*
 * Returns the ID proof number held on Services as a String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object IdProofNumberProvider : (Services) -> String {
    override fun invoke(services: Services) = services.getIDProofNumber
}
