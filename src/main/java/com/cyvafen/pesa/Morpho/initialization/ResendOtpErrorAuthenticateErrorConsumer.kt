/*
 * ResendOtpErrorAuthenticateFunction passes this single stateless object as its error handler.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

object ResendOtpErrorAuthenticateErrorConsumer : Consumer<Throwable> {

    // Authentication failures are ignored.
    override fun accept(err: Throwable) {
    }
}
