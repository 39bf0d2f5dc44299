/*
 * Contract for starting a transaction reversal. The reversal call returns an Observable of the
 * server response, while the PIN check returns a ValidationResult directly. API states and error
 * reactions come from ApiAwareInteractor.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import com.cyvafen.pesa.domain.ApiAwareInteractor
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

interface ReverseInitiateInteractor : ApiAwareInteractor {
    fun reversalInitiate(pinCode: String, transactionId:String, callbackToken: String, receiverNo: String, amount: String): Observable<ReverseInitiateResponse>
    fun validatePin(pin: String): ValidationResult
}
