/*
 * Sets reservecode on Services to an empty string, discarding whatever it held before.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated5SetReservecode : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.reservecode = ""
    }
}
