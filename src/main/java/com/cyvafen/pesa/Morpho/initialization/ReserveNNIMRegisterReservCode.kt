/*
 * Returns the services' getReservCode value unchanged, read again each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ReserveNNIMRegisterReservCode : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getReservCode
    }
}
