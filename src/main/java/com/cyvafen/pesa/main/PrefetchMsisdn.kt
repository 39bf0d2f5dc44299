/*
 * Reads the stored MSISDN from preferences and discards the value it returns.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object PrefetchMsisdn: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.retrieveMsisdn()
    }
}
