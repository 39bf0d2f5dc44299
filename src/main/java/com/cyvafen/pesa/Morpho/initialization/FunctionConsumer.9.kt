package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/** Adapts a Kotlin function to an RxJava [Consumer]. */
internal class FunctionConsumer(private val function: (Any) -> Any) : Consumer<Any> {
    /**
     * The function's return value is dropped; only its side effects matter here.
     */
    override fun accept(t: Any) {
        function(t)
    }
}
