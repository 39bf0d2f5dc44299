/*
 * Form content for the change-email dialog, pairing the new address field with its repeated entry.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField

data class ChangeEmailFormContent(
    val newEmail: ValidatableField<String>,
    val repeatEmail: ValidatableField<String>
) {
    fun isValid() = Valid.all(newEmail, repeatEmail)

    override fun toString(): String {
        // Reports only the isValid() result, so logging this object never prints either email
        // value.
        return "ChangeEmailFormContent(isValid=${isValid()}, [other sensitive data obfuscated])"
    }
}
