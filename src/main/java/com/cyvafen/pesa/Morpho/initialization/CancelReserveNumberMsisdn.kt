/*
 * Returns the services' getScannedSIMBardcode value, read again at each call rather than held.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CancelReserveNumberMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMBardcode
    }
}
