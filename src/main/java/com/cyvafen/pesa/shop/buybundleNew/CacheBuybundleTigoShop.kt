/*
 * Stores the given AllofferResponseTigoShop on Services as cachedBuybundleTigoShop, replacing
 * whatever value that property held before.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop

class CacheBuybundleTigoShop(private val offers: AllofferResponseTigoShop) : (Services) -> Unit {
    override fun invoke(service: Services) {
        service.cachedBuybundleTigoShop = offers
    }

}
