/*
 * Turns on the damaged-swap flag on the given Services instance when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object EnableDamagedSwap : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.damagedSwapEnabled = true
    }
}
