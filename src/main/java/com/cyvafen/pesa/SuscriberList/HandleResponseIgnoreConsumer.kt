/*
 * Error handler that does nothing, so any Throwable passed to it is discarded.
 */
package com.cyvafen.pesa.SuscriberList

import io.reactivex.functions.Consumer

internal class HandleResponseIgnoreConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {

    }
}
