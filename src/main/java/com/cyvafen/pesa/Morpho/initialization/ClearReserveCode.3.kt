package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Clears to an empty string, unlike the SMS fields, which use "-".
 */
internal object ClearReserveCode : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.reservecode = ""
    }

}
