/*
 * Singleton function object that returns the getL1SIMSSwapStatus value of a Services instance
 * unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object L1SimSwapStatusSelector : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getL1SIMSSwapStatus
    }
}
