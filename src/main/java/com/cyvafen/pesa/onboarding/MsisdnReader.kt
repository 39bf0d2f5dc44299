/*
 * Returns the stored msisdn from preferences without checking whether it is empty.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object MsisdnReader : (Services) -> String {

    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}
