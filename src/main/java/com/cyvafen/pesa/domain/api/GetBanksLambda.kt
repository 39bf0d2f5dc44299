/*
 * Stateless singleton that asks TigoApi.getBanks for a BanksLookupResponse.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.BanksLookupResponse

import io.reactivex.Observable

object GetBanksLambda : (
    TigoApi,
    SessionToken
) -> Observable<BanksLookupResponse> {

    /**
     * The SessionToken is the only input.
     */
    override fun invoke(api: TigoApi, token: SessionToken): Observable<BanksLookupResponse> {
        return api.getBanks(token)
    }
}
