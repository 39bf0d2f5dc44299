/*
 * Wraps a Kotlin function as an RxJava Consumer so it can be passed to subscribe-style calls; the
 * function's return value is dropped.
 */
package com.cyvafen.pesa.main

import io.reactivex.functions.Consumer

internal class ConsumerFunctionAdapter(private val function: (Any) -> Any): Consumer<Any> {
    override fun accept(n: Any) {
        function(n)
    }
}
