/*
 * Singleton function value that asks TigoApi.getCategories for a CategoriesLookupResponse.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.CategoriesLookupResponse

import io.reactivex.Observable

object GetCategoriesLambda : (
    TigoApi,
    SessionToken
) -> Observable<CategoriesLookupResponse> {

    /**
     * The SessionToken is the only request input.
     */
    override fun invoke(api: TigoApi, token: SessionToken): Observable<CategoriesLookupResponse> {
        return api.getCategories(token)
    }
}
