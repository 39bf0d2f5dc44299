package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Read from Services itself, not from preferences like the user name and MSISDN.
 */
object NidaIdProofNumber : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIDProofNumber
    }
}
