/*
 * Usable as a (Services) -> String value that forwards to the given Services'
 * preferences.retrieveIMEI().
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ImeiOf32 : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIMEI()
    }
}
