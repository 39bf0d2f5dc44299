package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/**
 * The wrapped function's return value is discarded once it runs.
 */
// Lets a Kotlin function be passed where RxJava expects a Consumer.
class ConsumerFunctionAdapter<T : Any>(private val function: (T) -> Any) : Consumer<T> {
    /**
     * The function's result is discarded, so only its side effects matter.
     */
    override fun accept(consumer: T) {
        function(consumer)
    }
}
