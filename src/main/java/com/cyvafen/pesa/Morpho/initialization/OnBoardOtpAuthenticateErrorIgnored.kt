package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/**
 * An authentication failure is dropped here, so ResendOTP is never retried.
 */
object OnBoardOtpAuthenticateErrorIgnored : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
