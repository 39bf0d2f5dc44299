/*
 * Defines what the reverse-transaction screen needs from its data layer. It can stream the
 * reversible transactions, check a transaction ID field synchronously to get a ValidationResult,
 * and stream a single transaction looked up by that ID.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

interface ReverseTransInteractor {
    fun getTransactionReverse(): Observable<TransactionReverseResponse>
    fun validateTransactionField(transactionID : String): ValidationResult
    fun getTransactionReverseByID(transactionID: String):Observable<TransactionReverseData>
}
