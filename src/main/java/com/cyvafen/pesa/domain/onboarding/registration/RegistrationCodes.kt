/*
 * Immutable set of the authentication code, PIN and terms acceptance, each kept as a validatable
 * field. Each with-method returns a copy with one field replaced, and valid checks all three
 * together.
 */
package com.cyvafen.pesa.domain.onboarding.registration

import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField

data class RegistrationCodes(
        val authentication: ValidatableField<String>,
        val pin: ValidatableField<String>,
        val termsAndConditionsAccepted: ValidatableField<Boolean> = UnvalidatedField(false)
) {

    companion object {
        /**
         * Starting value with empty codes. Terms acceptance keeps its unvalidated false default.
         */
        val EMPTY = RegistrationCodes(
                authentication = UnvalidatedField(""),
                pin = UnvalidatedField("")
        )
    }


    val valid: Boolean
        get() {
            // Terms acceptance is passed in too, so filled-in codes alone don't decide validity.
            return Valid.all(authentication, pin, termsAndConditionsAccepted)
        }

    /**
     * Keeps the PIN and terms acceptance unchanged.
     */
    fun withAuthenticationCode(code: ValidatableField<String>): RegistrationCodes {
        return RegistrationCodes(
                authentication = code,
                pin = pin,
                termsAndConditionsAccepted = termsAndConditionsAccepted
        )
    }

    fun withPinCode(pin: ValidatableField<String>): RegistrationCodes {
        return RegistrationCodes(
                authentication = authentication,
                pin = pin,
                termsAndConditionsAccepted = termsAndConditionsAccepted
        )
    }

}
