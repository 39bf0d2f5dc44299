/*
 * Singleton function that hands SendMoneyRequestParameters to TigoApi.sendMoney and returns its
 * SendMoneyResponse Observable with nothing added or transformed.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import com.cyvafen.pesa.domain.api.responses.SendMoneyResponse
import io.reactivex.Observable

internal object SendMoney : (TigoApi, SendMoneyRequestParameters) -> Observable<SendMoneyResponse> {
    override fun invoke(api: TigoApi, request: SendMoneyRequestParameters) = api.sendMoney(request)
}
