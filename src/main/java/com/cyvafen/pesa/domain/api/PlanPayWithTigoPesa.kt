/*
 * Passes ShopPaywithTigoPesaParameters to TigoApi.planPayWithTigoPesa; it shares the
 * TigoShopTransactionResponse result type with PlanPayWithTigoShop, so callers can handle both
 * with one subscriber type.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoPesaParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import io.reactivex.Observable

internal object PlanPayWithTigoPesa: (TigoApi, ShopPaywithTigoPesaParameters) -> Observable<TigoShopTransactionResponse>{
    override fun invoke(api: TigoApi, request: ShopPaywithTigoPesaParameters) = api.planPayWithTigoPesa(request)
}
