/*
 * Bundles optional validation results for amount, description and receiver number, each null by
 * default.
 */
package com.cyvafen.pesa.domain.transfers.sendmoney

import com.cyvafen.pesa.domain.validation.ValidatedField

data class OnTheFlyValidations(
    val amount: ValidatedField<Double>? = null,
    val description: ValidatedField<String>? = null,
    val receiverNumber: ValidatedField<String>? = null
)
