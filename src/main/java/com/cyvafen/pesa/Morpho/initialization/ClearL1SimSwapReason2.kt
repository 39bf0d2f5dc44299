/*
 * Clears the Services SIM swap reason by assigning an empty string each time it runs.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearL1SimSwapReason2 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.l1SIMSSwapReason = ""
    }
}
