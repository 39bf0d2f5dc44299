/*
 * Returns the stored MSISDN string from the preferences of the given Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object ResendOtpMsisdnQuery : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}
