/*
 * Runs each validator on one accepted and one refused input, and checks that the refusal names
 * exactly one violated rule. Phone numbers are checked against the two formats given in
 * Parameters.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The input checks every money and onboarding screen rests on: one accepted and one refused input each. */
class ValidatorsTest {

    private val phoneNumbers = PhoneNumberValidator(
        Parameters(nationalFormat = "^0[67]\\d{8}$", internationalFormat = "^255[67]\\d{8}$")
    )

    @Test
    fun phoneNumberIsSanitizedThenMatchedAgainstTheServerFormats() {
        // Once the plus, spaces, brackets and dash are gone, 255712345678 matches the
        // international form: 255, then 7, then eight digits.
        assertEquals(VALID, phoneNumbers.validate("+255 (712) 345-678"))
        assertEquals(VALID, phoneNumbers.validate("0712345678"))
        // Fails the national form because its second digit is 8, not 6 or 7.
        val invalid = phoneNumbers.validate("0812345678") as Invalid<*>
        assertTrue(invalid.violatedRules.single() is PhoneNumberMatchesRegexRule)
    }

    @Test
    fun pinMustHaveExactlyThePinLengthAndNotBeTheDefault() {
        assertEquals(VALID, PinValidator(4).validate("1357"))
        // Five digits break only the maximum length.
        assertTrue((PinValidator(4).validate("12345") as Invalid<*>).violatedRules.single() is FieldLengthMaxRule)
        // 0000 has the right length and is refused only as the default.
        assertTrue((PinValidator(4).validate("0000") as Invalid<*>).violatedRules.single() is PinDifferentFromDefaultRule)
    }

    @Test
    fun amountMustBeWithinTheServerRange() {
        val amounts = AmountValidator().withRange(ValidAmountRange(100, 5000))
        assertEquals(VALID, amounts.validate(5000.0))
        // 5000 is accepted, so the upper bound is inclusive, and 5000.5 and 99 each break one side
        // only.
        assertTrue((amounts.validate(5000.5) as Invalid<*>).violatedRules.single() is AmountIsAtMostRule)
        assertTrue((amounts.validate(99.0) as Invalid<*>).violatedRules.single() is AmountIsAtLeastRule)
    }

    @Test
    fun emailNeedsADomainWithADot() {
        assertEquals(VALID, EmailValidator().validate("agent.one@shop.example"))
        assertTrue((EmailValidator().validate("agent@shop") as Invalid<*>).violatedRules.single() is MatchesEmailRegexRule)
    }
}
