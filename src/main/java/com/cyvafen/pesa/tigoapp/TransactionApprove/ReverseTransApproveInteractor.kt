/*
 * Contract for loading reversal transactions, checking a transaction ID entry and fetching one
 * transaction by ID. The two loads return RxJava Observables, and the check returns a
 * ValidationResult at once.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

interface ReverseTransApproveInteractor {
    /**
     * get the transaction list
     */
    fun getTransactionApprove(): Observable<TransactionReverseResponse>

    /**
     * validate the TID field
     */
    fun validateTransactionField(transactionID: String): ValidationResult

    fun getTransactionApproveByID(transactionID: String):Observable<TransactionReverseData>

}
