/*
 * Returns getScannedSIMNumberBardcode from the services, a different property from the
 * getScannedSIMBardcode read by the Msisdn objects.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ReserveNNIMRegisterScannedSimNumber : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getScannedSIMNumberBardcode
    }
}
