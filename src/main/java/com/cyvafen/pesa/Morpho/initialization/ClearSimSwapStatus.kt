/*
 * Clears the Services SIM swap status by assigning it an empty string when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearSimSwapStatus : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.l1SIMSSwapStatus = ""
    }
}
