/*
 * Returns the ID proof number that the given Services exposes, as a String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddMinorDetailsFragmentNidaVevificationFPlessIdproof1 : Function1<Services, String> {
    override fun invoke(services: Services) =
        services.getIDProofNumber

}
