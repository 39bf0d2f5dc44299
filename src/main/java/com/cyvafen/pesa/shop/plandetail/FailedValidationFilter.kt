/*
 * Lets a validated pin field through only when its validation result is anything other than VALID,
 * so valid fields are dropped.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField
import io.reactivex.functions.Predicate

object FailedValidationFilter : Predicate<ValidatedField<String>> {
  override fun test(it: ValidatedField<String>): Boolean {
    return it.validationResult != VALID
  }
}
