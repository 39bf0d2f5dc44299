/*
 * Adapts the interactor's pin check to a plain function: each call passes the pin string to
 * validatePin and returns its result.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.validation.ValidationResult

class ValidatePinFunction(private val interactor: PaybyTigoPesaInteractor) :
    (String) -> ValidationResult {
    override operator fun invoke(it: String): ValidationResult = interactor.validatePin(it)
}
