/*
 * Singleton function value that passes BuybundleParameters to TigoApi.getBuyBundleDetails.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.BuybundleParameters

import io.reactivex.Observable

/**
 * Returns an Observable of AllofferResponse with no changes.
 */
object GetBuyBundleDetailsLambda : (
    TigoApi,
    BuybundleParameters
) -> Observable<AllofferResponse> {

    override fun invoke(api: TigoApi, parameters: BuybundleParameters): Observable<AllofferResponse> {
        return api.getBuyBundleDetails(parameters)
    }
}
