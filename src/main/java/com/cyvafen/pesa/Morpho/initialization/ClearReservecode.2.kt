package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearReservecode : Function1<Services, Unit> {
    /**
     * Clears reservecode to an empty string, not the "-" used elsewhere.
     */
    override fun invoke(services: Services): Unit = run { services.reservecode = "" }
}
