/*
 * Adapts a Kotlin function to an RxJava Consumer and ignores the function's return value.
 */
package com.cyvafen.pesa.main.money

import io.reactivex.functions.Consumer

class ConsumerAdapter(private val function: (Any) -> Any): Consumer<Any> {
    override fun accept(t: Any) {
        function(t)
    }
}
