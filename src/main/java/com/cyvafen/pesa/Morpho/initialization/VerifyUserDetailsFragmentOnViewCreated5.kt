/*
 * Returns Services.getTempID, read again each time this object is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyUserDetailsFragmentOnViewCreated5 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getTempID
    }

}
