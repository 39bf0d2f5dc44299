/*
 * RxJava predicate that lets a validated string field pass a filter only when its validation
 * result equals VALID; any other result drops it.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField

import io.reactivex.functions.Predicate

internal object IsRequiredParameterValidPredicate : Predicate<ValidatedField<String>> {


    override fun test(it: ValidatedField<String>): Boolean {
        return (it.validationResult == VALID)
    }
}
