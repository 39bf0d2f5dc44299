/*
 * Stateless singleton that forwards TigoShopParameters to TigoApi.getChapChap.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.ChapChapResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters

import io.reactivex.Observable

/**
 * Takes TigoShopParameters and returns an Observable of ChapChapResponse.
 */
object GetChapChapLambda : (
    TigoApi,
    TigoShopParameters
) -> Observable<ChapChapResponse> {

    override fun invoke(api: TigoApi, parameters: TigoShopParameters): Observable<ChapChapResponse> {
        return api.getChapChap(parameters)
    }
}
