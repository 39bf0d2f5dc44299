/*
 * Returns the MSISDN as a non-null String, read through the preferences of Services.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object RetrieveMsisdn : (Services) -> String {
    override operator fun invoke(services: Services) = services.preferences.retrieveMsisdn()

}
