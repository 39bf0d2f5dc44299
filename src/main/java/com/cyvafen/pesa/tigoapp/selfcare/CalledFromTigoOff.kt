/*
 * Calls CalledFromTigo(false) on the given Services and returns Unit.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object CalledFromTigoOff : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.CalledFromTigo(false)
    }
}
