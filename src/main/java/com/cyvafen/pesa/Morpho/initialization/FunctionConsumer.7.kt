package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava Consumer, and the function's result is discarded.
 */
internal class FunctionConsumer(private val function: ((Any) -> Any)) : Consumer<Any> {

    override fun accept(t: Any) {
        function.invoke(t)
    }
}
