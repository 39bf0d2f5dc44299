/*
 * Error consumer with an empty body, so any Throwable it receives is discarded.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
