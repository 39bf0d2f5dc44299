/*
 * Declares one verification call that takes VerifyReferalCodeRequestParameters and emits
 * VerifyReferalCodeDetails through an RxJava Observable.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.VerifyReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.VerifyReferalCodeDetails

import io.reactivex.Observable

interface VerifyReferalCodeInterator {
    fun getVerifyReferalCodeInterator(verifyRequest: VerifyReferalCodeRequestParameters):Observable<VerifyReferalCodeDetails>
}
