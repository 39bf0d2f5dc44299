/*
 * Adapts a Kotlin function to RxJava's Consumer, forwarding each accepted value to it.
 */
package com.cyvafen.pesa.TigoIPO

import io.reactivex.functions.Consumer

class ConsumerWrapper<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(value: T) {
        function(value)
    }
}
