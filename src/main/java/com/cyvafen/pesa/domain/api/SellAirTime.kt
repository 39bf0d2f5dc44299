/*
 * Forwards TopUpRequestParameters to TigoApi.sellAirTime; it takes the same request type as TopUp
 * but calls a different API method.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.TopUpRequestParameters
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import io.reactivex.Observable

internal object SellAirTime : (TigoApi, TopUpRequestParameters) -> Observable<TransactionResponse> {
        override fun invoke(api: TigoApi, request: TopUpRequestParameters) = api.sellAirTime(request)
    }
