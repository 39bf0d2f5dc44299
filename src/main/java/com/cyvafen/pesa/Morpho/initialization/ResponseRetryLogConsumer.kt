/*
 * Error callback that drops every authentication failure, with no reporting or retry.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

object ResponseRetryLogConsumer: Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // Authentication failures are ignored
    }
}
