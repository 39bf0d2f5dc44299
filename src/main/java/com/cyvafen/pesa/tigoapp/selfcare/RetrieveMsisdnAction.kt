/*
 * Reads the stored MSISDN from preferences and returns nothing to the caller.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object RetrieveMsisdnAction : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.retrieveMsisdn()
    }
}
