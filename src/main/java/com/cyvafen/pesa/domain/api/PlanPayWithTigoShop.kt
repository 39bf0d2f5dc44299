/*
 * Passes ShopPaywithTigoShopParameters to TigoApi.planPayWithTigoShop, yielding the same
 * TigoShopTransactionResponse Observable type as PlanPayWithTigoPesa, with no state or extra
 * logic.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoShopParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import io.reactivex.Observable

internal object PlanPayWithTigoShop : (TigoApi, ShopPaywithTigoShopParameters) -> Observable<TigoShopTransactionResponse> {
    override fun invoke(api: TigoApi, request: ShopPaywithTigoShopParameters) = api.planPayWithTigoShop(request)
}
