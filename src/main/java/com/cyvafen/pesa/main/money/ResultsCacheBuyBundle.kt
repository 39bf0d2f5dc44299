/*
 * Stores the given offer response in the services' cached bundle field, replacing whatever was
 * held there before.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop

class ResultsCacheBuyBundle (
    private val alloffer: AllofferResponseTigoShop
    ) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedBuybundleTigoShop = alloffer
    }

}
