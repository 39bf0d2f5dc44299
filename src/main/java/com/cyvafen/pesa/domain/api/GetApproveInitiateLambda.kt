/*
 * Singleton that forwards ApproveInitiateParamenetes to TigoApi.getApproveInitiate.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.ApproveInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse

import io.reactivex.Observable

/**
 * The result type is ReverseInitiateResponse, the type that TigoApi.getApproveInitiate returns.
 */
object GetApproveInitiateLambda : (
    TigoApi,
    ApproveInitiateParamenetes
) -> Observable<ReverseInitiateResponse> {

    override fun invoke(api: TigoApi, parameters: ApproveInitiateParamenetes): Observable<ReverseInitiateResponse> {
        return api.getApproveInitiate(parameters)
    }
}
