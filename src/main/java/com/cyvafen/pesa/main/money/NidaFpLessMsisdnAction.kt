/*
 * Returns the msisdn stored in preferences, read again every time it is invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object NidaFpLessMsisdnAction : (Services) -> String {

    override fun invoke(services: Services): String =
            services.preferences.retrieveMsisdn()
}
