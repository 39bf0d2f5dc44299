/*
 * Error handler that discards every Throwable from the fallback authentication without reacting.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

object CancelHandleResponseFallbackIgnoreConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
