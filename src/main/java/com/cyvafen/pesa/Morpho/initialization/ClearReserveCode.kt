/*
 * Resets the reserve code held in Services to an empty string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ClearReserveCode : (Services) -> Unit {
    override fun invoke(services: Services): Unit = run { services.reservecode = "" }
}
