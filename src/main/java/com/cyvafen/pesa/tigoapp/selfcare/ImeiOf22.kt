/*
 * Returns the given Services' preferences.retrieveIMEI() result as is, with no caching or
 * conversion.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ImeiOf22 : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIMEI()
    }
}
