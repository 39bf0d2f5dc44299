/*
 * Holds a code-payment form: a recipient and location alongside the receiver number, amount and
 * description fields handed to FormContent. Validity is computed once at construction, and update
 * returns a new instance that takes another form's fields but keeps this recipient and location.
 */
package com.cyvafen.pesa.domain.codes.payment

import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField

class CodeFormContent(
    val recipient: Recipient,
    val location: String,
    receiverNumber: ValidatableField<String>,
    amount: ValidatableField<Double>,
    description: ValidatableField<String>
) : FormContent(receiverNumber, amount, description) {

    /**
     * Evaluated only once, when the object is built; update yields a fresh instance, so new field
     * values get their validity computed there.
     */
    private val valid: Boolean = Valid.all(receiverNumber, amount, description)

    override val isValid: Boolean
        get() = valid

    fun update(form: FormContent): CodeFormContent =
        CodeFormContent(
            recipient,
            location,
            form.receiverNumber,
            form.amount,
            form.description
        )

    override fun toString(): String =
        "${type()}(receiverNumber=$receiverNumber, amount=[obfuscated]$amount, description='$description')"
}
