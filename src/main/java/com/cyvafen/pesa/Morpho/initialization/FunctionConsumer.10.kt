package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to an RxJava Consumer. Exceptions from the lambda propagate to the
 * caller.
 */
internal class FunctionConsumer(private val function: (Any) -> Unit) : Consumer<Any> {

    override fun accept(obj: Any) {
        function.invoke(obj)
    }
}
