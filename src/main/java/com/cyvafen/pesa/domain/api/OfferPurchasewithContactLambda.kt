/*
 * Turns the offer purchase call into a singleton function object, so it fits wherever a function
 * from the API and offer purchase parameters to an Observable is expected.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.OfferPurchaseRequestParameters
import com.cyvafen.pesa.domain.api.responses.TransactionResponse

import io.reactivex.Observable

/**
 * Calls [TigoApi.OfferPurchasewithContact] with the given request parameters.
 */
internal object OfferPurchasewithContactLambda : (TigoApi, OfferPurchaseRequestParameters) -> io.reactivex.Observable<TransactionResponse> {

    override fun invoke(api: TigoApi, parameters: OfferPurchaseRequestParameters): Observable<TransactionResponse> {
        // The API's Observable is returned without added operators, so its values and errors reach
        // the subscriber directly.
        return api.OfferPurchasewithContact(parameters)
    }

}
