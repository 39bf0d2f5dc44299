/*
 * Error handler for HandleErrorFunction's re-authentication; it does nothing, so any failure is
 * discarded.
 */
package com.cyvafen.pesa.SuscriberList

import io.reactivex.functions.Consumer

internal class HandleErrorIgnoreConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {

    }
}
