package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Resets the L1 reason to an empty string, not null.
 */
internal object ClearL1SimSwapReason : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.l1SIMSSwapReason = ""
    }
}
