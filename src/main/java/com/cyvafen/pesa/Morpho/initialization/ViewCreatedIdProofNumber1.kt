/*
 * Returns the ID proof number that Services exposes, read fresh on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ViewCreatedIdProofNumber1 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIDProofNumber
    }

}
