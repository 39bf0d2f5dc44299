package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/**
 * Passing this handler prevents RxJava from reporting failed authentication as
 * OnErrorNotImplementedException.
 */
internal object HandleResponse2ErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // Authentication errors are ignored.
    }
}
