/*
 * Holds the three PIN inputs of a change-PIN form and reports whether all three are valid. It also
 * runs a validator supplied by the caller, which returns a new form.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField
import unnamed.obfuscatePin

data class ChangePinFormContent(
    val oldPin: ValidatableField<String>,
    val newPin: ValidatableField<String>,
    val repeatPin: ValidatableField<String>,
    val validate: (ChangePinFormContent) -> ChangePinFormContent = { it }
) {

    val isValid: Boolean
        get() = Valid.all(oldPin, newPin, repeatPin)

    // Applies the stored validator to this form. With the default identity lambda, it returns this
    // same instance unchanged.
    fun validate(): ChangePinFormContent =
        this.let(validate)

    override fun toString(): String {
        return "ChangePinFormContent(" +
                "oldPin=${oldPin.obfuscatePin()}, " +
                "newPin=${newPin.obfuscatePin()}, " +
                "repeatPin=${repeatPin.obfuscatePin()}, " +
                "isValid=$isValid"
    }
}
