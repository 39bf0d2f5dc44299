/*
 * Clears the reserve code on the Services instance it is given.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ResetReserveCode : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.reservecode = ""
    }
}
