/*
 * Forwards a bank transfer to the API as a stateless singleton function, returning the API's
 * Observable unchanged.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.BankTransferRequestParameters
import com.cyvafen.pesa.domain.api.responses.TransactionResponse

import io.reactivex.Observable

internal object BankTransferLambda : (TigoApi, BankTransferRequestParameters) -> Observable<TransactionResponse> {

    override fun invoke(api: TigoApi, parameters: BankTransferRequestParameters): Observable<TransactionResponse> {
        // No operators are added, so scheduling and errors are left to the subscriber.
        return api.bankTransfer(parameters)
    }

}
