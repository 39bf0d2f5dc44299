package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/**
 * This explicit handler keeps failed authentication from reaching RxJava's global error path.
 */
internal object HandleError2ErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // Authentication errors are ignored.
    }
}
