/*
 * Returns the MSISDN value saved in preferences, unchanged.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object Msisdn : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
