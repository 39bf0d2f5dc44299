/*
 * Reads the MSISDN string stored in the services' preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object FingerSelectionParentMsisdn : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
