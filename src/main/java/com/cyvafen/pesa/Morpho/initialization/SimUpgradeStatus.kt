/*
 * Returns the same Services SIM upgrade Boolean as SimUpgradeFlag, reading it again on every call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SimUpgradeStatus : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getSimUpgrade
    }

}
