/*
 * Wraps scratch card top-up as a singleton function object, returning the API's
 * ScratchcardResponse stream without added operators or scheduling.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.SctratchCardRequestParameters
import com.cyvafen.pesa.domain.api.responses.ScratchcardResponse

import io.reactivex.Observable

internal object ScratchCardTopUpLambda : (TigoApi, SctratchCardRequestParameters) -> Observable<ScratchcardResponse> {

    override fun invoke(api: TigoApi, parameters: SctratchCardRequestParameters): Observable<ScratchcardResponse> {
        return api.ScratchCardTopUp(parameters)
    }

}
