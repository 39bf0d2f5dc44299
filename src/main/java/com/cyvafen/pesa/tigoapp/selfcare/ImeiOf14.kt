/*
 * Usable as a (Services) -> String value; returns preferences.retrieveIMEI() from the given
 * Services.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ImeiOf14 : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIMEI()
    }
}
