/*
 * Adapts coupon creation to a function of the API and parameters, returning the API's transaction
 * Observable with no added operators.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.CreateCouponRequestParameters
import com.cyvafen.pesa.domain.api.responses.TransactionResponse

import io.reactivex.Observable

internal object CreateCouponLambda : (TigoApi, CreateCouponRequestParameters) -> Observable<TransactionResponse> {

    override fun invoke(api: TigoApi, parameters: CreateCouponRequestParameters): Observable<TransactionResponse> {
        return api.createCoupon(parameters)
    }

}
