/*
 * Delegates BillPaymentRequestParameters to TigoApi.payBill; since it holds no state, the single
 * instance can be shared by all callers and passed as a function value.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import io.reactivex.Observable

internal object PayBill : (TigoApi, BillPaymentRequestParameters) -> Observable<TransactionResponse> {
        override fun invoke(api: TigoApi, request: BillPaymentRequestParameters) = api.payBill(request)
    }
