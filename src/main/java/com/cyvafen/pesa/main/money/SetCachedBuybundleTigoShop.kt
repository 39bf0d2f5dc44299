/*
 * Holds a Tigo Shop offer response and, when invoked, stores it as the cached Tigo Shop buy bundle
 * on services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop

class SetCachedBuybundleTigoShop(private val user: AllofferResponseTigoShop): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedBuybundleTigoShop = user
    }
}
