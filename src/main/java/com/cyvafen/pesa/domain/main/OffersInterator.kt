/*
 * Declares one operation that turns an OffersRequestParameters into an RxJava Observable emitting
 * OffersResponse.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.responses.OffersResponse

import io.reactivex.Observable

interface OffersInterator {
    fun getOffers(getOffersRequest:OffersRequestParameters):Observable<OffersResponse>
}
