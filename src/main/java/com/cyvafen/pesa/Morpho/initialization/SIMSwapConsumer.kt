package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava Consumer; a null result is rejected.
internal class SIMSwapConsumer<T, R : Any>(private val function: (T) -> R?) : Consumer<T> {
    override fun accept(t: T) {
        // The result is discarded; a null result throws IllegalStateException.
        checkNotNull(function.invoke(t)) { "invoke(...) must not be null" }
    }
}
