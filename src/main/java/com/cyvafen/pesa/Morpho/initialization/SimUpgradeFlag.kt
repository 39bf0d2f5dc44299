/*
 * Returns the SIM upgrade Boolean from Services, reading it again on every call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SimUpgradeFlag : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getSimUpgrade
    }

}
