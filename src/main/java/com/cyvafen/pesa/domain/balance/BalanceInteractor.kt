/*
 * Contract the balance presenter relies on: formatting parameters, PIN validation and the balance
 * request, with API state handling inherited from ApiAwareInteractor.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.ApiAwareInteractor
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.validation.ValidationResult
import io.reactivex.Observable

interface BalanceInteractor : ApiAwareInteractor {
  val parameters: Parameters

  fun validatePin(pin: String): ValidationResult

  fun checkBalance(pin: String): Observable<CheckBalanceResult>
}
