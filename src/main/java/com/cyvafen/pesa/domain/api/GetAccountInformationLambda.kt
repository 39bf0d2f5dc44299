/*
 * Wraps TigoApi.getAccountInformation as a function value that callers invoke with an API and a
 * SessionToken.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.settings.AccountInformation

import io.reactivex.Observable

/**
 * The msisdn is fixed when the object is built, so every invoke asks about the same msisdn.
 */
class GetAccountInformationLambda(private val msisdn: String) : (
    TigoApi,
    SessionToken
) -> Observable<AccountInformation> {

    override fun invoke(api: TigoApi, token: SessionToken): Observable<AccountInformation> {
        return api.getAccountInformation(msisdn, token)
    }
}
