/*
 * Stateless singleton that sends EntitiesRequestParameters to TigoApi.getEntities.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse

import io.reactivex.Observable

object GetEntitiesLambda : (
    TigoApi,
    EntitiesRequestParameters
) -> Observable<EntitiesResponse> {

    /**
     * Does no mapping; any error comes from TigoApi's Observable.
     */
    override fun invoke(api: TigoApi, parameters: EntitiesRequestParameters): Observable<EntitiesResponse> {
        return api.getEntities(parameters)
    }
}
