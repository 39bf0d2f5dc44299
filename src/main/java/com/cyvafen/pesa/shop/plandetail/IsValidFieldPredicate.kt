/*
 * Same check as IsRequiredParameterValidPredicate: a validated string field passes only when its
 * validation result equals VALID.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField

import io.reactivex.functions.Predicate

internal object IsValidFieldPredicate : Predicate<ValidatedField<String>> {

    override fun test(it: ValidatedField<String>): Boolean {
        return it.validationResult == VALID
    }

}
