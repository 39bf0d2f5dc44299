/*
 * Sets the l1SIMSSwapStatus field on the given Services object to an empty string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearL1SimSwapStatus : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.l1SIMSSwapStatus = ""
    }
}
