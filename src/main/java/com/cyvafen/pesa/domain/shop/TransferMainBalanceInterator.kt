/*
 * Declares one call that sends a main-balance transfer request and emits the response through an
 * RxJava Observable.
 */
package com.cyvafen.pesa.domain.shop

import com.cyvafen.pesa.domain.api.requests.TransferMainBalanceRequestParameter
import com.cyvafen.pesa.domain.api.responses.TransferMainBalanceResponse
import io.reactivex.Observable

interface TransferMainBalanceInterator{

    fun transferMainBalance(parameters: TransferMainBalanceRequestParameter): Observable<TransferMainBalanceResponse>
}
