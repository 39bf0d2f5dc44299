/*
 * Returns Services.getTempID unchanged, read again on each invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyUserDetailsFragmentVerifyNidaNidaparam1 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getTempID
    }

}
