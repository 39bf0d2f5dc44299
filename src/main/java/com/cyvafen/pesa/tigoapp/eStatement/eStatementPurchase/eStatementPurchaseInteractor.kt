/*
 * Contract for buying a statement: a purchase call returning a response stream, plus separate PIN
 * and email validation.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import com.cyvafen.pesa.domain.ApiAwareInteractor
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementpurchaseResponse
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

interface eStatementPurchaseInteractor: ApiAwareInteractor {

    /**
     * Validation is not part of this call; callers run validatePin and validateEmail themselves if
     * inputs must be checked.
     */
    fun planeStatementPurchase(pinCode: String, emailId:String, chooseFileType:String, requestType:String): Observable<TigoappeStatementpurchaseResponse>
    fun validatePin(pin: String): ValidationResult
    fun validateEmail(email:String):ValidationResult
}
