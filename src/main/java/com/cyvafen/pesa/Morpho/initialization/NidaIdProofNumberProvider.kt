/*
 * Exposes the ID proof number held by Services as a one-argument function.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

private object NidaIdProofNumberProvider : Function1<Services, String> {
    override fun invoke(services: Services) = services.getIDProofNumber
}
