/*
 * Contract for submitting an approval or rejection of a transaction authorised by a PIN, plus a
 * PIN check to run before submitting; API-state plumbing comes from ApiAwareInteractor.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import com.cyvafen.pesa.domain.ApiAwareInteractor
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

interface ApproveInitiateInteractor: ApiAwareInteractor {

    fun approveInitiate(pinCode: String, transactionId: String,callback: String, isreject: String, senderno: String, amount: String): Observable<ReverseInitiateResponse>

    fun validatePin(pin: String): ValidationResult
}
