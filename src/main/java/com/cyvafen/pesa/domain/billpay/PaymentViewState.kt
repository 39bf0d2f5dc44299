/*
 * Holds the bill payment form fields, the status and the selected company, and the form counts as
 * valid only when all three fields pass validation.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField

data class PaymentViewState(
    val referenceNumber: ValidatableField<String> = UnvalidatedField(""),
    val amount: ValidatableField<String> = UnvalidatedField(""),
    val description: ValidatableField<String> = UnvalidatedField("").validatedBy { VALID },
    val status: PaymentStatus = PaymentStatus.NONE,
    val selectedCompanyId: String? = null,
    val selectedCompanyName: String? = null
) {

    val valid: Boolean
        get() = Valid.all(referenceNumber, amount, description)
}
