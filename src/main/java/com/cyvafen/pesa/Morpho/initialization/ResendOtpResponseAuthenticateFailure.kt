/*
 * Swallows any authentication error, so on failure no token is saved and no OTP is sent.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

internal object ResendOtpResponseAuthenticateFailure : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        // Authentication errors are ignored.
    }
}
