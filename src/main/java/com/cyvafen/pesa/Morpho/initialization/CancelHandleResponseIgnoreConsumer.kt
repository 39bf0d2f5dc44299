/*
 * Error handler that ignores every Throwable, so authentication failures produce no reaction.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

object CancelHandleResponseIgnoreConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
