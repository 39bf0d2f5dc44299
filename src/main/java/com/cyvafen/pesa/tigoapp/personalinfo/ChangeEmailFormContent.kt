package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField

/**
 * toString leaves out the e-mail values and only reports whether the form is valid.
 */
@Suppress("MemberVisibilityCanBePrivate")
data class ChangeEmailFormContent(val newEmail: ValidatableField<String>,
                                  val repeatEmail: ValidatableField<String>) {
    /**
     * Computed on each read from both fields and not stored, so it is not part of equals or copy.
     */
    val isValid get() = Valid.all(newEmail, repeatEmail)
    
    override fun toString(): String {
        return "ChangeEmailFormContent(isValid=$isValid, [other sensitive data obfuscated])"
    }
}
