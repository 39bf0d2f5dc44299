/*
 * Adapts a Kotlin function to an RxJava Consumer, discarding the function's result.
 */
package com.cyvafen.pesa.api

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any) -> Any) : Consumer<Any> {
    override fun accept(o: Any) {
        function.invoke(o)
    }
}
