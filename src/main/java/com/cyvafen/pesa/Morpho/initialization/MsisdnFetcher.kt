/*
 * Function object that returns the string from services.preferences.retrieveMsisdn() without
 * changing it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

private object MsisdnFetcher : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}
