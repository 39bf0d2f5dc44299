/*
 * RxJava consumer for a ValidatedField<String> that logs the PIN-success debug text under its tag
 * and ignores the field's value and validation result.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.ValidatedField

import io.reactivex.functions.Consumer

/**
 * Hands logDebug the PinSucceededLogText object itself rather than a string built from it.
 */
class PinSucceededConsumer32(private val here: Tag) : Consumer<ValidatedField<String>> {
    override fun accept(it: ValidatedField<String>): Unit = logDebug(here, PinSucceededLogText)
}
