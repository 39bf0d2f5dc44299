/*
 * Holds the three PIN fields of a change-PIN form and a swappable validation function that turns
 * one form into the next.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField
import unnamed.obfuscatePin

data class ChangePinFormContent(
    val oldPin: ValidatableField<String>,
    val newPin: ValidatableField<String>,
    val repeatPin: ValidatableField<String>,
    val validate: (ChangePinFormContent) -> ChangePinFormContent = { it }
) {
    // Recomputed on every read from all three fields through Valid.all.
    val isValid: Boolean
        get() = Valid.all(oldPin, newPin, repeatPin)

    fun validate(): ChangePinFormContent = validate.invoke(this)

    // PIN values are masked so they never appear in plain text.
    override fun toString(): String {
        return "ChangePinFormContent(" +
                "oldPin=${oldPin.obfuscatePin()}, " +
                "newPin=${newPin.obfuscatePin()}, " +
                "repeatPin=${repeatPin.obfuscatePin()}, " +
                "isValid=$isValid)"
    }
}
