/*
 * Returns services.getisDamagedSwapEnabled unchanged, so callers see the flag as stored.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SwapEnabledCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getisDamagedSwapEnabled
    }
}
