/*
 * Pairs a phone number and a PIN as validatable fields and reports whether both are valid.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField
import unnamed.obfuscatePin

data class LoginCodes(
    val msisdn: ValidatableField<String>,
    val pin: ValidatableField<String>
) {

    val valid: Boolean get() = Valid.all(msisdn, pin)

    override fun toString(): String {
        return "LoginCodes(pin=${pin.obfuscatePin()}, " +
               "msisdn={'obfuscated', ${msisdn.validationResult}'})"
    }

    companion object {
        val EMPTY = LoginCodes(UnvalidatedField(""), UnvalidatedField(""))
    }
}
