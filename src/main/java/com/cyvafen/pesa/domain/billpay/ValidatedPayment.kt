/*
 * Bundles the three validated payment fields. valid is recomputed on every read from Valid.all
 * over all three.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatedField

data class ValidatedPayment(
    val amount: ValidatedField<String>,
    val referenceNumber: ValidatedField<String>,
    val description: ValidatedField<String>
) {
    val valid: Boolean get() = Valid.all(amount, referenceNumber, description)
}
