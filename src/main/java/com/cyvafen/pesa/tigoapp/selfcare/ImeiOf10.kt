/*
 * Returns the string from the given Services' preferences.retrieveIMEI(), unchanged and uncached.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ImeiOf10 : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIMEI()
    }
}
