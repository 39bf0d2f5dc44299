/*
 * Reads the getreRegisteration flag from Services and returns it without changing any state.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated16GetreRegisteration : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.getreRegisteration
    }
}
