/*
 * True when the cached Tigo Shop sync date is non-empty; throws if the configs or the date is
 * null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasBuyBundleSyncDateTigoShopNotEmpty: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.agentAppConfigs!!.buyBundleSyncDateTigoShop!!.isNotEmpty()
    }
}
