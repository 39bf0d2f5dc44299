package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ClearReserveCode: (Services) -> Unit {
    override fun invoke(service: Services) {
        // Resets the reserve code to an empty string on each invocation.
        service.reservecode = ""
    }
}
