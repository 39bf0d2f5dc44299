/*
 * Stateless singleton that hands ActivityLogParameters straight to TigoApi.getActivityLog and
 * returns its Observable unchanged.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.ActivityLogParameters
import com.cyvafen.pesa.domain.api.responses.ActivityLogResponse

import io.reactivex.Observable

object GetActivityLogLambda : (
    TigoApi,
    ActivityLogParameters
) -> Observable<ActivityLogResponse> {

    /**
     * Adds no filtering or mapping; any error comes from the Observable that TigoApi returns.
     */
    override fun invoke(api: TigoApi, parameters: ActivityLogParameters): Observable<ActivityLogResponse> {
        return api.getActivityLog(parameters)
    }
}
