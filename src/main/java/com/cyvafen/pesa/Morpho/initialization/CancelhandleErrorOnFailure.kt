/*
 * Consumes the error from a failed authentication and discards it without any action.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

object CancelhandleErrorOnFailure:  Consumer<Throwable>  {
    override fun accept(t: Throwable) {
        // Authentication failures are ignored.
    }
}
