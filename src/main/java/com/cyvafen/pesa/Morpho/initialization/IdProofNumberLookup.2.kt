package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * SaveRejectLog passes this value as the second argument to SaveAppLogEvents.
 */
object IdProofNumberLookup : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIDProofNumber
    }
}
