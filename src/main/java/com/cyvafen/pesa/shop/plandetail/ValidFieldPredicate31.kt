/*
 * RxJava predicate that passes a ValidatedField only when its validationResult equals VALID, so
 * filter drops every other result.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.VALID

import io.reactivex.functions.Predicate

object ValidFieldPredicate31 : Predicate<ValidatedField<String>> {
     override fun test(it: ValidatedField<String>): Boolean = it.validationResult == VALID
}
