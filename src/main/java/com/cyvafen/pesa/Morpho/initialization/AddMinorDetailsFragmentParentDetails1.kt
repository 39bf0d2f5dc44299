/*
 * Returns the ID proof number from Services, using the same lookup as the Idproof1 object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddMinorDetailsFragmentParentDetails1 : Function1<Services, String> {
    override fun invoke(services: Services) =
        services.getIDProofNumber

}
