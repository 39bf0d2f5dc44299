/*
 * Reads the ID proof number held by Services and returns it unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object IdProofNumberLookup : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIDProofNumber

    }
}
