/*
 * Stateless singleton that passes CreateCouponFeeRequestParameters to TigoApi.getCouponFee.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.CreateCouponFeeRequestParameters
import com.cyvafen.pesa.domain.api.responses.CreateCouponFeeResponse

import io.reactivex.Observable

/**
 * Returns the CreateCouponFeeResponse Observable from TigoApi without mapping it.
 */
object GetCouponFeeLambda : (
    TigoApi,
    CreateCouponFeeRequestParameters
) -> Observable<CreateCouponFeeResponse> {

    override fun invoke(api: TigoApi, parameters: CreateCouponFeeRequestParameters): Observable<CreateCouponFeeResponse> {
        return api.getCouponFee(parameters)
    }
}
