/*
 * Returns the ID proof number currently held by the given services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallUpdateLineStatusCustomerNin : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIDProofNumber
    }
}
