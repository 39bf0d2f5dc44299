/*
 * Returns the L1 SIM swap status string that Services exposes, reading it on every call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object L1SimSwapStatus : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getL1SIMSSwapStatus
    }

}
