/*
 * Returns the MSISDN string from the preferences, the same call Msisdn makes.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object MsisdnSecond : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
