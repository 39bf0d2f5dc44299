/*
 * Singleton function that hands TigoShopParameters to TigoApi.getmenulist and returns its
 * Observable; invoking it twice simply calls the API method twice.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopResponse
import io.reactivex.Observable

internal object Getmenulist : (TigoApi, TigoShopParameters) -> Observable<TigoShopResponse> {
    override fun invoke(api: TigoApi, request: TigoShopParameters) = api.getmenulist(request)
}
