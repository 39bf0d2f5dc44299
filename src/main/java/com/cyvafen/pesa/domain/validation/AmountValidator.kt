/*
 * Validates amounts as non-null and non-zero, optionally combined with the bounds of a
 * ValidAmountRange.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

class AmountValidator: Validator<Double>(NonNullOrZeroDoubleRule()) {

    fun withRange(range: ValidAmountRange?): Validator<Double> =
        if (range != null) this + RangeValidator(range)
        else this

}
