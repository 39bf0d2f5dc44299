package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Supplies the ID proof number that SimSwapRejectLogger writes into the event log.
 */
internal class IdProofNumber : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIDProofNumber
    }
}
