/*
 * Wraps a validated pin field in a new DisplayPinError and hands over the whole field, including
 * its validation result, without inspecting it.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayPinError
import com.cyvafen.pesa.domain.validation.ValidatedField
import io.reactivex.functions.Function

object ToDisplayPinError : Function<ValidatedField<String>, DisplayPinError> {
  override fun apply(it: ValidatedField<String>): DisplayPinError {
    return DisplayPinError(it)
  }
}
