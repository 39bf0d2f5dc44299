/*
 * Reads the stored MSISDN string from the preferences of the Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object MsisdnProvider : (Services) -> String {

    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()

}
