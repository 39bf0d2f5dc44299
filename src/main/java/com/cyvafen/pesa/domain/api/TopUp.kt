/*
 * Forwards TopUpRequestParameters to TigoApi.topUp and returns the TransactionResponse Observable
 * as is; SellAirTime sends the same inputs to sellAirTime.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.TopUpRequestParameters
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import io.reactivex.Observable

internal object TopUp : (TigoApi, TopUpRequestParameters) -> Observable<TransactionResponse> {
    override fun invoke(api: TigoApi, request: TopUpRequestParameters) = api.topUp(request)
}
