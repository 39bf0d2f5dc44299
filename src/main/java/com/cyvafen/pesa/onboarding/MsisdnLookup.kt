/*
 * Returns the msisdn string held in preferences, with no caching or checks.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object MsisdnLookup:(Services)-> String {

    override fun invoke(services: Services): String {
       return services.preferences.retrieveMsisdn();
    }

}
