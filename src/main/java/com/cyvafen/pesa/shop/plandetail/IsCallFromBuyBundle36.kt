/*
 * Returns the preference flag from retrievecallFromBuyBundleTigoShop, read again on every
 * invocation.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object IsCallFromBuyBundle36 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievecallFromBuyBundleTigoShop()
    }
}
