/*
 * Reads the same flag as SwapEnabledCheck, services.getisDamagedSwapEnabled, and returns it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SwapEnabledRecheck : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getisDamagedSwapEnabled
    }
}
