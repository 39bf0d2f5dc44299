/*
 * Function object that returns the reserv code held by the given services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreatedReservCode: (Services) -> String {
    override fun invoke(services: Services) = services.getReservCode
}
