/*
 * Returns the IMEI stored in preferences, for use in the Send Money PIN analytics event.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

object SendMoneyImeiProvider : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveIMEI()
}
