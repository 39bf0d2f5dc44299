/*
 * Declares a single lookup that takes ReferalCodeRequestParameters and emits ReferalCodeDetails
 * through an RxJava Observable.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails

import io.reactivex.Observable

interface ReferalCodeInterator {
    fun getReferalCode(referalCodeRequest: ReferalCodeRequestParameters) : Observable<ReferalCodeDetails>
}
