package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/**
 * Authentication errors are dropped here, so no token is saved and the NNIM fetch is not retried.
 */
object HandleResponseIgnoreError : Consumer<Throwable> {
    override fun accept(error: Throwable) {
    }
}
