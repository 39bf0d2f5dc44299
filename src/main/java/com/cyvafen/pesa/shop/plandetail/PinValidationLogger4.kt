/*
 * Logs PinSucceededLogText at debug level under the given Tag for every String received, ignoring
 * the value.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.functions.Consumer

internal class PinValidationLogger4(private val here: Tag) : Consumer<String> {
    override fun accept(it: String) {
        logDebug(here, PinSucceededLogText)
    }
}
