@file:JvmName("ValidatableFieldSubmissionKt")

package com.cyvafen.pesa.main

import android.view.View
import android.widget.AutoCompleteTextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.validation.Invalid
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView

/**
 * Set a normal or error border background depending on the [validationResult].
 */
fun View.setBackgroundError(validationResult: ValidationResult) {
    // Any result that is not Invalid gets the normal border.
    setBackgroundResource(
            when (validationResult) {
                !is Invalid<*> -> R.drawable.border
                else -> R.drawable.border_error
            }
    )
}

/**
 * A utility for consistent rendering of amounts. Submit the validation result to the
 * [errorMessagesView] for error messaging, and specifically format the bubbled [validationField]
 * Double result according to the format used for display:
 * [AmountFormatter.format].
 */
fun AutoCompleteTextView.renderValidatedAmount(
        validationField: ValidatableField<Double>,
        errorMessagesView: ErrorMessagesView) {

    errorMessagesView.addErrors(ErrorMessage.withJustFirstViolationOf(validationField)
            .withFieldNameId(R.string.amount))

    setBackgroundError(validationField.validationResult)

    // Zero leaves the current text as it is; the error messages and border are already applied by
    // this point.
    if (validationField.content == 0.0) return

    setText(AmountFormatter().format(validationField.content))

    // Moves the cursor to the end of the formatted text.
    setSelection(text.length)

    // Setting text on an AutoCompleteTextView can open its suggestion list, so it is closed again
    // here.
    dismissDropDown()
}
