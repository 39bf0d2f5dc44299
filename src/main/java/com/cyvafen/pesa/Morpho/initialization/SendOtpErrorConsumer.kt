/*
 * Error consumer for the authentication subscription started by SendOtpAuthenticate.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

internal object SendOtpErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // Authentication failures are ignored.
    }
}
