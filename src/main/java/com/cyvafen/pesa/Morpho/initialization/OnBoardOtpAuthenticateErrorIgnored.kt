package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/**
 * An authentication failure is dropped here, so neither sendOTP nor ResendOTP is retried.
 */
object OnBoardOtpAuthenticateErrorIgnored : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
