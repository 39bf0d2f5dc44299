/*
 * Returns the services' reserv code, the same lookup as AlertReservCode2.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object AlertReservCode3: (Services) -> String {
    override fun invoke(services: Services) = services.getReservCode
}
