/*
 * Clears the services' reservecode by setting it to an empty string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearReservecodeAction: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setReservecode("")
    }

}
