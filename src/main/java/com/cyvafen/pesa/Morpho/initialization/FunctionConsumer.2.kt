package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava Consumer and discards the function's result.
 */
internal class FunctionConsumer(private val function: (Any) -> Any?) : Consumer<Any> {
    override fun accept(response: Any) {
        function(response)
    }

}
