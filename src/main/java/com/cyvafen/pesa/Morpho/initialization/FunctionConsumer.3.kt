package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/**
 * Wraps a Kotlin function as an RxJava Consumer so it can be passed to subscribe.
 */
internal class FunctionConsumer(private val function: (Any) -> Any) :
    Consumer<Any> {
    /**
     * The function's return value is discarded, since a Consumer returns nothing.
     */
    override fun accept(o: Any) {
        function(o)
    }
}
