/*
 * Function object that returns the getReservCode string read straight from the given Services
 * instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ReservCodeReader : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getReservCode
    }
}
