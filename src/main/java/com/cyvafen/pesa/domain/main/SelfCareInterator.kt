/*
 * Declares two operations that take the same UserInfoParameters and emit the same
 * TigoappSelfCareResponse type through an RxJava Observable, so their results cannot be told apart
 * by type.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters

import io.reactivex.Observable

interface SelfCareInterator {
    fun getSelfcareMenusDetails(menuRequest: UserInfoParameters) : Observable<TigoappSelfCareResponse>
    fun SelfCareMenuDetails(selfCareRequest: UserInfoParameters):Observable<TigoappSelfCareResponse>
}
