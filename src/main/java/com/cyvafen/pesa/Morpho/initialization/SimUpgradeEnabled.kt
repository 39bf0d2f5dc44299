/*
 * Reads the getSimUpgrade flag from Services and returns it unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SimUpgradeEnabled : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getSimUpgrade
    }
}
