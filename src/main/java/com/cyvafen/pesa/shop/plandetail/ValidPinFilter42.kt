/*
 * RxJava predicate that passes only ValidatedField values whose validationResult equals VALID and
 * drops every other result.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.VALID

import io.reactivex.functions.Predicate

internal object ValidPinFilter42 : Predicate<ValidatedField<String>> {
    override fun test(t: ValidatedField<String>) = t.validationResult == VALID
}
