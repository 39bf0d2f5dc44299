/*
 * Exposes the IPO order refund call as a stateless function object that takes the API and refund
 * parameters and yields the API's order status Observable.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.RefundIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder

import io.reactivex.Observable

/**
 * Calls [TigoApi.OrderRefundIPO] with the given request parameters.
 */
internal object OrderRefundIPOLambda : (TigoApi, RefundIPOPaymentRequestParameters) -> Observable<ResponseStatusIPOPlaceOrder> {

    override fun invoke(api: TigoApi, parameters: RefundIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        // Nothing is mapped here; retries and error handling are left to whoever subscribes.
        return api.OrderRefundIPO(parameters)
    }

}
