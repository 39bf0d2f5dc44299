/*
 * Stateless singleton that passes a TransferMainBalanceRequestParameter to
 * TigoApi.transferMainBalance and returns its Observable unchanged, usable wherever a (TigoApi,
 * TransferMainBalanceRequestParameter) function is expected.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.TransferMainBalanceRequestParameter
import com.cyvafen.pesa.domain.api.responses.TransferMainBalanceResponse
import io.reactivex.Observable

internal object TransferMainBalance : (TigoApi, TransferMainBalanceRequestParameter) -> Observable<TransferMainBalanceResponse> {
        override fun invoke(api: TigoApi, request: TransferMainBalanceRequestParameter) = api.transferMainBalance(request)
    }
