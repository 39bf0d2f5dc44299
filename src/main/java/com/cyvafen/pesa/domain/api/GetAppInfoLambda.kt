/*
 * Singleton function value that takes a TigoApi and UserInfoParameters and returns
 * TigoApi.getAppInfo's Observable of TigoappInformationResponse.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.TigoappInformationResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters

import io.reactivex.Observable

object GetAppInfoLambda : (
    TigoApi,
    UserInfoParameters
) -> Observable<TigoappInformationResponse> {

    /**
     * The result is passed through as is.
     */
    override fun invoke(api: TigoApi, parameters: UserInfoParameters): Observable<TigoappInformationResponse> {
        return api.getAppInfo(parameters)
    }
}
