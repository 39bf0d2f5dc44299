/*
 * Returns preferences.retrieveIMEI() of the given Services, looked up afresh on every invoke call.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ImeiOf18 : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIMEI()
    }
}
