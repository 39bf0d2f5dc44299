/*
 * Consumer that writes one debug log entry under the constructor's Tag for each string it
 * receives.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Tag
import io.reactivex.functions.Consumer

/** bindIntentions helper logging a successful pin validation */
internal class BindIntentions17LogSucceeded(private val here: Tag) : Consumer<String> {

    override fun accept(it: String) {
        // Only the fixed message is logged; the received string's contents are not.
        logDebug(this.here, BindIntentions17SucceededLog)
    }
}
