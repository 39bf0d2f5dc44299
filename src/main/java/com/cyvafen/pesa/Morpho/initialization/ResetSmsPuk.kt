package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ResetSmsPuk : (Services) -> Unit {
    /**
     * Resets to "-" rather than an empty string, unlike the reserve code.
     */
    override fun invoke(services: Services) {
        services.SMSPUK = "-"
    }
}
