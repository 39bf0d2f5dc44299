/*
 * Pairs a validation result with an optional field label, given as either a string resource id or
 * literal text but never both, for an error view to display.
 */
package com.cyvafen.pesa.validation

import android.support.annotation.StringRes

import com.cyvafen.pesa.domain.validation.Invalid
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult

data class ErrorMessage(
  val validationResult: ValidationResult,
  @StringRes val fieldNameId: Int? = null,
  val fieldName: String? = null
) {
  init {
    require(
      value = fieldName == null || fieldNameId == null,
      lazyMessage = {
        "Either fieldName ('$fieldName') or fieldNameId('$fieldNameId') must be null. These parameters are mutually exclusive."
      }
    )
  }

  fun withFieldNameId(@StringRes fieldNameId: Int?) = copy(fieldNameId = fieldNameId)

  companion object {
    // Keeps only the first violation when the field is invalid. Any other result passes through
    // unchanged.
    fun withJustFirstViolationOf(field: ValidatableField<*>) =
      ErrorMessage(
        validationResult = (field.validationResult as? Invalid<*>)?.withJustFirstViolation() ?: field.validationResult
      )
  }
}
