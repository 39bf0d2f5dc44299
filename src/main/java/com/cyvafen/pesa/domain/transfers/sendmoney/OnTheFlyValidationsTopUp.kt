/*
 * Same shape as the send-money validations, but carrying a name result instead of a receiver
 * number.
 */
package com.cyvafen.pesa.domain.transfers.sendmoney

import com.cyvafen.pesa.domain.validation.ValidatedField

data class OnTheFlyValidationsTopUp(
    val amount: ValidatedField<Double>? = null,
    val description: ValidatedField<String>? = null,
    val name: ValidatedField<String>? = null
)
