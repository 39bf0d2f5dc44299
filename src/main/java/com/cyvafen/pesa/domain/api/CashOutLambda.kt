/*
 * Wraps the API's cash-out call in a two-argument function object, so callers can pass it where a
 * request function is expected.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.CashOutRequestParameters
import com.cyvafen.pesa.domain.api.responses.TransactionResponse

import io.reactivex.Observable

internal object CashOutLambda : (TigoApi, CashOutRequestParameters) -> Observable<TransactionResponse> {

    override fun invoke(api: TigoApi, parameters: CashOutRequestParameters): Observable<TransactionResponse> {
        return api.cashOut(parameters)
    }

}
