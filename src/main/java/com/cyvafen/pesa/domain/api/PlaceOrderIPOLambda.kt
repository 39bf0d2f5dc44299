/*
 * Adapts the IPO order placement call to a function of the API and payment parameters, so it can
 * be passed around like the other request functions.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.PlaceOrderIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder

import io.reactivex.Observable

/**
 * Calls [TigoApi.PlaceOrderIPO] with the given request parameters.
 */
internal object PlaceOrderIPOLambda : (TigoApi, PlaceOrderIPOPaymentRequestParameters) -> Observable<ResponseStatusIPOPlaceOrder> {

    override fun invoke(api: TigoApi, parameters: PlaceOrderIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        // The result stream is handed back as is, carrying the same order status type as the
        // refund call.
        return api.PlaceOrderIPO(parameters)
    }

}
