/*
 * Declares three queries that each take the same InterNetSettingRequestParameters type and emit an
 * InterNetSettingDetails through an RxJava Observable, so one request object can be passed to any
 * of them.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.responses.InterNetSettingDetails

import io.reactivex.Observable

interface InternetSettingInterator {
    fun getRegistrationStatus(registerRequest: InterNetSettingRequestParameters) : Observable<InterNetSettingDetails>
    fun getSubscriberStatus(subscribtionRequest: InterNetSettingRequestParameters) : Observable<InterNetSettingDetails>
    fun getInterNetSettingDetails(getSettingResponse: InterNetSettingRequestParameters) : Observable<InterNetSettingDetails>
}
