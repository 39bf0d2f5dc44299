/*
 * Supplies the reserv code held by Services as a function of Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ReservCodeProvider : (Services) -> String {
    override fun invoke(services: Services): String = services.getReservCode
}
