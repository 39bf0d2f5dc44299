/*
 * Lets a view that can show an error state and text render a ValidatableField. The default render
 * method sends the field's first violation to an ErrorMessagesView, either replacing or adding to
 * what is already shown. It then applies the validation result to the view and writes the field's
 * content as text. Implementers supply only setError, setText and text.
 */
package com.cyvafen.pesa.main

import android.support.annotation.StringRes

import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView

interface ValidatableFieldSubmission {

    fun setError(validationResult: ValidationResult)

    fun setText(text: CharSequence)

    val text: String

    fun render(
            field: ValidatableField<*>,
            errorMessages: ErrorMessagesView,
            @StringRes name: Int? = null,
            overwritePrevious: Boolean = true
    ) {
        // Only the first violation becomes a message, and it is labelled with the optional
        // field-name resource.
        ErrorMessage.withJustFirstViolationOf(field)
                .withFieldNameId(name)
                .let {

                    // When true, render replaces the shown messages. When false, addErrors appends
                    // to them.
                    when (overwritePrevious) {
                        true -> errorMessages.render(it)
                        false -> when (overwritePrevious.not()) {
                            true -> errorMessages.addErrors(it)
                            false -> null
                        }
                    }
                }

        setError(field.validationResult)

        // Every Double content logs a warning. For example, 0.0 logs and then returns before
        // setText, so the old text stays, while 12.5 logs and is shown as "12.5".
        if (field.content is Double) {
            logWarning(Tag(Layer.VIEW, this, "render")) {
                "Possibly malformed ${Double::class.java.simpleName} value set in a ${type(this)} layout: " +
                        "does '${field.content}' look correct? Zero will be skipped"
            }
            if (field.content == 0.0) return
        }
        setText(field.content.toString())
    }
}
