package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.validation.ValidatedField

/** A PIN that passed validation: the state keeps it while the payment request runs. */
data class SuccessValidationResult(val pin: ValidatedField<String>) : PaybyTigoPesaResult {
    override fun reduce(state: PaybyTigoPesaViewState) = state + UpdatePin(pin)
}
