/*
 * Error handler that swallows every Throwable, so a failed authentication ends silently.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

object CancelHandleErrorIgnoreConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
