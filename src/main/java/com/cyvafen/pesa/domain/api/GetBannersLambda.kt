/*
 * Singleton function value that forwards UserInfoParameters to TigoApi.getBanners.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.BannerResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters

import io.reactivex.Observable

/**
 * Shares its UserInfoParameters input with GetAppInfoLambda but returns a BannerResponse.
 */
object GetBannersLambda : (
    TigoApi,
    UserInfoParameters
) -> Observable<BannerResponse> {

    override fun invoke(api: TigoApi, parameters: UserInfoParameters): Observable<BannerResponse> {
        return api.getBanners(parameters)
    }
}
