package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/**
 * Passing this as the error handler stops RxJava treating authentication errors as unhandled and
 * sending them to its global error handler.
 */
object VerifyOtpResponseFailureConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // Authentication failures are ignored
    }
}
