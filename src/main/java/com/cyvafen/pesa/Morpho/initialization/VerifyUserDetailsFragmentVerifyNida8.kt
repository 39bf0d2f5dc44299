/*
 * Returns the Boolean Services.getVisitorRegistration, read again on each invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyUserDetailsFragmentVerifyNida8 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getVisitorRegistration
    }

}
