/*
 * Singleton that forwards BuybundleParametersTigoShop to TigoApi.getBuyBundleDetailsTigoShop.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop
import com.cyvafen.pesa.domain.api.requests.BuybundleParametersTigoShop

import io.reactivex.Observable

/**
 * Runs beside GetBuyBundleDetailsLambda but uses its own parameter type, its own response type and
 * its own API method.
 */
object GetBuyBundleDetailsTigoShopLambda : (
    TigoApi,
    BuybundleParametersTigoShop
) -> Observable<AllofferResponseTigoShop> {

    override fun invoke(api: TigoApi, parameters: BuybundleParametersTigoShop): Observable<AllofferResponseTigoShop> {
        return api.getBuyBundleDetailsTigoShop(parameters)
    }
}
