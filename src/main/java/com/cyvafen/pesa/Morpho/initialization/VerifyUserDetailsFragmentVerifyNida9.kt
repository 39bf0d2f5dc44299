/*
 * Returns the Boolean Services.getisAdditionalSIM, read again on each invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyUserDetailsFragmentVerifyNida9 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getisAdditionalSIM
    }

}
