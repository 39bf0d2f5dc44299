/*
 * Clears cachedBuybundleTigoShop on the shared services by setting it to null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object ClearCachedBuyBundle: (Services) -> Unit{
    override fun invoke(services: Services) {
        services.cachedBuybundleTigoShop = null
    }
}
