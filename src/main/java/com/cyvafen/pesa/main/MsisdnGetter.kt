/*
 * Returns the MSISDN held in the service's preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object MsisdnGetter: (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
