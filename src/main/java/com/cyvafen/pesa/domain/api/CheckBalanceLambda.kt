/*
 * Forwards a balance check to the API, and unlike the transfer wrappers yields a BalanceResponse
 * stream rather than a transaction response.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.CheckBalanceRequestParameters
import com.cyvafen.pesa.domain.api.responses.BalanceResponse

import io.reactivex.Observable

internal object CheckBalanceLambda : (TigoApi, CheckBalanceRequestParameters) -> Observable<BalanceResponse> {

    override fun invoke(api: TigoApi, parameters: CheckBalanceRequestParameters): Observable<BalanceResponse> {
        return api.checkBalance(parameters)
    }

}
