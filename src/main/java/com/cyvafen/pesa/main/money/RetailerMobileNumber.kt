/*
 * Returns the same saved MSISDN as Msisdn, under a retailer name.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object RetailerMobileNumber : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
