/*
 * Returns the ID proof number from Services, for the re-registration success log.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ReadIdProofNumber : (Services) -> String{
    override fun invoke(services: Services): String {
        return services.getIDProofNumber
    }

}
