/*
 * Kotlin function that, given the Retrofit service, starts the sendGuid call with the stored
 * headers enrichment URL, parameters and test msisdn.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.api.responses.SendGuidResponse
import com.cyvafen.pesa.logDebug
import io.reactivex.Observable
import retrofit2.Response

internal class SendGuidRequest(private val service: ApiService,
                               private val headersEnrichmentUrl: String,
                               private val parameters: HeadersEnrichmentGuidRequestParameters,
                               private val testMsisdn: String) :
        (RetrofitApiService) -> Observable<Response<SendGuidResponse>>{
    /**
     * The debug log sits in doOnSubscribe, so it fires on each subscription and not when invoke
     * builds the Observable.
     */
    override fun invoke(retrofitApi: RetrofitApiService) = retrofitApi.sendGuid(headersEnrichmentUrl, parameters, testMsisdn)
            .doOnSubscribe { logDebug(service.tag.method("sendGuid")) { "Parameters '$parameters' about to be sent to '$headersEnrichmentUrl'" } }
}
