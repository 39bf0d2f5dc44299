package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

// Authentication errors are ignored.
object ResendOtpAuthErrorConsumer : Consumer<Throwable> {
    /**
     * Passing this handler keeps failures away from RxJava's global error handler.
     */
    override fun accept(t: Throwable) {
    }
}
