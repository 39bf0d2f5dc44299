/*
 * Returns Services.getReservCode, read again each time this object is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyUserDetailsFragmentOnViewCreated73 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getReservCode
    }

}
