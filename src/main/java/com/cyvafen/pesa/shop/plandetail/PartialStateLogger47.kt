/*
 * RxJava consumer that debug-logs each incoming PartialState under the Tag given at construction,
 * wrapping it in a PartialStateMessage.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PartialState

import io.reactivex.functions.Consumer

internal class PartialStateLogger47(private val here: Tag) : Consumer<PartialState> {
    override fun accept(it: PartialState) {
        logDebug(here, PartialStateMessage(it))
    }
}
