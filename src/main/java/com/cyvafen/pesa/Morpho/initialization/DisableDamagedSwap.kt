/*
 * Turns off the damaged-swap flag on the given Services instance when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object DisableDamagedSwap : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.damagedSwapEnabled = false
    }
}
