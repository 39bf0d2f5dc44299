/*
 * Logs the PIN-success debug text under the supplied tag whenever a String arrives; the String
 * itself is not used.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.functions.Consumer

class PinSucceededConsumer26(private val here: Tag) : Consumer<String> {
    override fun accept(it: String): Unit = logDebug(here, PinSucceededLogText)
}
