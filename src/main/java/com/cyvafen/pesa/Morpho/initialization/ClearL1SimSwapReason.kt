/*
 * Resets the SIM swap reason held by Services to an empty string when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearL1SimSwapReason : (Services) -> Unit {
    override operator fun invoke(service: Services) {
        service.l1SIMSSwapReason = ""
    }
}
