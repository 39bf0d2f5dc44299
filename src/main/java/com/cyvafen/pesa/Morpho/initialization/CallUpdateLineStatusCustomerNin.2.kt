package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Uses the same ID proof number source as CallBarAPICustomerNin.
 */
object CallUpdateLineStatusCustomerNin : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIDProofNumber
    }
}
