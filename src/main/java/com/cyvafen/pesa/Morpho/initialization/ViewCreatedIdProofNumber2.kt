/*
 * Reads and returns the current ID proof number from Services each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ViewCreatedIdProofNumber2 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIDProofNumber
    }

}
