package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * The customer NIN is taken from the ID proof number held by Services.
 */
object CallBarAPICustomerNin : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIDProofNumber
    }
}
