/*
 * Takes the error from a failed authentication and ignores it entirely.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

object SendSmsHandleErrorOnFailure:  Consumer<Throwable>  {
    override fun accept(t: Throwable) {
        // Authentication failures are ignored.
    }
}
