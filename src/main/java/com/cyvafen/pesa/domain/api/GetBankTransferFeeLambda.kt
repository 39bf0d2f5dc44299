/*
 * Singleton function value that passes BankTransferFeeRequestParameters to
 * TigoApi.getBankTransferFee and returns its BankTransferFeeResponse Observable.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.BankTransferFeeRequestParameters
import com.cyvafen.pesa.domain.api.responses.BankTransferFeeResponse

import io.reactivex.Observable

/**
 * Because it implements the Kotlin function type, it can be passed anywhere a (TigoApi,
 * BankTransferFeeRequestParameters) lambda is expected.
 */
object GetBankTransferFeeLambda : (
    TigoApi,
    BankTransferFeeRequestParameters
) -> Observable<BankTransferFeeResponse> {

    override fun invoke(api: TigoApi, parameters: BankTransferFeeRequestParameters): Observable<BankTransferFeeResponse> {
        return api.getBankTransferFee(parameters)
    }
}
