/*
 * Stateless singleton that passes CashOutFeeRequestParameters to TigoApi.getCashOutFee.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.CashOutFeeRequestParameters
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse

import io.reactivex.Observable

/**
 * The result is typed as the TransactionFeeResponse that getCashOutFee returns, not as a type
 * named for cash-out.
 */
object GetCashOutFeeLambda : (
    TigoApi,
    CashOutFeeRequestParameters
) -> Observable<TransactionFeeResponse> {

    override fun invoke(api: TigoApi, parameters: CashOutFeeRequestParameters): Observable<TransactionFeeResponse> {
        return api.getCashOutFee(parameters)
    }
}
