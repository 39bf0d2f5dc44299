package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/**
 * This explicit handler keeps authentication failures out of RxJava's unhandled-error path.
 */
internal object HandleResponse4ErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // Authentication errors are ignored.
    }
}
