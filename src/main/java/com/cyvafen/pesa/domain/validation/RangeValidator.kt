/*
 * Checks an amount against both bounds of a ValidAmountRange; a null bound leaves that side open.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

internal class RangeValidator(range: ValidAmountRange): Validator<Double>(
    AmountIsAtLeastRule(range.minimum),
    AmountIsAtMostRule(range.maximum)
)
