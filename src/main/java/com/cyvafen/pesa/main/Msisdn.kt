/*
 * Returns the MSISDN string held in the preferences when invoked with Services.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object Msisdn : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
