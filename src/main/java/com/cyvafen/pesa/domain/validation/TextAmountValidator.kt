package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

/**
 * The base validator checks only that the text parses as a number.
 */
class TextAmountValidator: Validator<String>(TextAmountIsNumericRule()) {

    /**
     * Builds a new validator from these four rules. A null range gives null bounds, so any amount
     * passes both bound rules.
     */
    fun withRange(range: ValidAmountRange?): Validator<String> =
        object : Validator<String>(
            NonEmptyStringRule(),
            TextAmountIsNumericRule(),
            TextAmountIsAtLeastRule(range?.minimum),
            TextAmountIsAtMostRule(range?.maximum)
        ) {}

}
