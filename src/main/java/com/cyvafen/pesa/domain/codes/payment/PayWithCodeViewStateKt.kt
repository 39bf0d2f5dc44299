/*
 * Builds PayWithCodeStateTransition objects that PayWithCodeViewState.plus delegates to, letting
 * arbitrary state changes run as lambdas.
 */
@file:JvmName("PayWithCodeViewStateKt")

package com.cyvafen.pesa.domain.codes.payment

import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidations

private fun stateTransition(
    description: String,
    transformation: (PayWithCodeViewState) -> PayWithCodeViewState
) = object : PayWithCodeStateTransition(description) {
    override fun plus(main: PayWithCodeViewState): PayWithCodeViewState = transformation(main)
}

/**
 * Sets recipient and form together and clears validations.
 */
fun displayForm(form: CodeFormContent): PayWithCodeStateTransition =
    stateTransition("Display form $form") { state ->
        state.copy(
            recipient = form.recipient,
            form = form,
            onTheFlyValidations = OnTheFlyValidations())
    }
