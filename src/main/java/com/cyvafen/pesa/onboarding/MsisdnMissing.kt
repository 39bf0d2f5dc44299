/*
 * True when no msisdn is stored, whether the value is null or empty.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object MsisdnMissing : (Services) -> Boolean {

    override fun invoke(services: Services) = services.preferences.retrieveMsisdn().isNullOrEmpty()
}
