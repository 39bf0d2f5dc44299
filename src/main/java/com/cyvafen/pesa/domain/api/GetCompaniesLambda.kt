/*
 * Singleton function value that asks TigoApi.getCompanies for a CompaniesLookupResponse.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.CompaniesLookupResponse

import io.reactivex.Observable

object GetCompaniesLambda : (
    TigoApi,
    SessionToken
) -> Observable<CompaniesLookupResponse> {

    /**
     * Like GetBanksLambda and GetCategoriesLambda, it needs only the SessionToken.
     */
    override fun invoke(api: TigoApi, token: SessionToken): Observable<CompaniesLookupResponse> {
        return api.getCompanies(token)
    }
}
