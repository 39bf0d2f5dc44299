/*
 * True when the cached agent configs hold a Tigo Shop sync date; throws if the configs are null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasBuyBundleSyncDateTigoShop: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.agentAppConfigs!!.buyBundleSyncDateTigoShop != null
    }
}
