/*
 * Returns the cached Tigo Shop bundle sync date, and throws if the configs or the date is null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GetBuyBundleSyncDateTigoShop: (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedParameters.agentAppConfigs!!.buyBundleSyncDateTigoShop!!
    }
}
