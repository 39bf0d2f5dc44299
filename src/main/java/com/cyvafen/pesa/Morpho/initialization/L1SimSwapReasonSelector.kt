/*
 * Singleton function object that returns the getL1SIMSSwapReason value of a Services instance
 * unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object L1SimSwapReasonSelector : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getL1SIMSSwapReason
    }
}
