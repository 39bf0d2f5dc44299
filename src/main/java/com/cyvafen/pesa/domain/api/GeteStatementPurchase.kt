/*
 * Forwards a StatementPurchaseParameters request to TigoApi.geteStatementPurchase and adds no
 * logic, so the returned Observable's errors and emissions come entirely from TigoApi.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.StatementPurchaseParameters
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementpurchaseResponse
import io.reactivex.Observable

internal object GeteStatementPurchase : (TigoApi, StatementPurchaseParameters) -> Observable<TigoappeStatementpurchaseResponse> {
    override fun invoke(api: TigoApi, request: StatementPurchaseParameters) = api.geteStatementPurchase(request)
}
