package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.validation.ValidatedField

/** A PIN that failed validation: the screen stays at PIN entry and shows the error. */
data class FailedValidationResult(val pin: ValidatedField<String>) : PaybyTigoPesaResult {
    override fun reduce(state: PaybyTigoPesaViewState) = state + DisplayPinError(pin)
}
