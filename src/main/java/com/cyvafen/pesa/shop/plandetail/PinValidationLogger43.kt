/*
 * RxJava consumer that logs PinSucceededLogText at debug level under the given Tag for each
 * ValidatedField received, without reading the field.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.ValidatedField

import io.reactivex.functions.Consumer

internal class PinValidationLogger43(private val here: Tag) : Consumer<ValidatedField<String>> {
    override fun accept(t: ValidatedField<String>) {
        logDebug(here, PinSucceededLogText)
    }
}
